package net.dorrinix.dorrinix.db

/**
 * This is HTML markup, so it needs HTML rendering. Only literals are joined, keeping it a
 * compile-time const. When rendered as HTML, the \n and \t collapse to spaces.
 */
const val protocol = "<p>\n" +
        "\t<span style=\"color:#333333;font-family:&quot;font-size:13px;\"><strong>尊敬的用户：</strong></span> \n" +
        "</p>\n" +
        "<p style=\"line-height:20px;><br />\n" +
        "\t</p>\n" +
        "<p style=\" color:#888888;font-family:&quot;font-size:13px;\"=\"\"><span style=\"line-height:24px;\">您的个人信息安全对我们来说至关重要。一直以来，拼任务都致力于为每位用户提供更安全的互联网环境。我们将依据《中华人民共和国网络安全法》、《信息安全技术 个人信息安全规范》（GB/T 35273-2020）以及其他相关法律法规和技术规范收集和使用您的个人信息，以帮助我们向您提供更优质的拼任务产品和/或服务。我们承诺会对您的个人信息和其它数据进行严格保密，并严格按照本指引所阐述的内容处理您的个人信息。我们会根据您的同意和其它可处理您个人信息的法律依据收集、使用、存储、共享和转移您的个人信息。</span> \n" +
        "</p>\n" +
        "<p style=\"line-height:20px;><br />\n" +
        "\t</p>\n" +
        "<p style=\" color:#888888;font-family:&quot;font-size:13px;\"=\"\"><span style=\"line-height:24px;\">除非您已充分阅读、完全理解并接受本隐私保护指引所有条款，否则您无权使用我们的的产品或服务。您点击“同意”，或您使用我们的产品或服务，或者以其他任何明示或者默示方式表示接受本隐私政策的，均视为您已阅读并同意签署本隐私政策。本隐私政策即在您与我们之间产生法律效力，成为对双方均具有约束力的法律文件。</span> \n" +
        "</p>"
