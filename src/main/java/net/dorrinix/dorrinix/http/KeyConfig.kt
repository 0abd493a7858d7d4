/*
 * Gathers the string keys used to pass values between pages into one object. Sender and receiver
 * then share the same literal instead of each typing it.
 */
package net.dorrinix.dorrinix.http

/**
 * 常用键值对配置集中存放的地方
 */
object KeyConfig {

    // 简单的页面传值用到
    const val KEY_INTENT_DATA = "key_intent_data"
    /**
     * Every value here must stay distinct from the others, because a shared bundle would overwrite
     * one entry with another.
     */
    const val KEY_INTENT_CODE = "key_intent_data_code"
    const val KEY_INTENT_DATA_STR = "key_intent_data_str"
    const val KEY_INTENT_DATA2 = "key_intent_data_2"

    const val KEY_INTENT_TYPE = "key_intent_type"
    const val KEY_INTENT_PIXEL = "key_intent_pixel"
    const val KEY_INTENT_TITLE = "key_intent_title"
    const val KEY_INTENT_INDEX = "key_intent_index"
    const val KEY_INTENT_ID = "key_intent_id"

    /**
     * Renaming any value breaks any screen that still reads or writes the old string.
     */
    const val KEY_RESULT_DATA = "key_result_data"
    const val KEY_INTENT_DATA_INDEX = "key_intent_data_index"
    const val KEY_INTENT_DATA_URL = "key_intent_data_url"
    const val KEY_INTENT_DATA_LIST = "key_intent_data_list"
    const val KEY_EXTRA_TAG = "key_extra_tag"
    const val KEY_SHOW_TITLE = "key_show_title"


    // 弹窗
    const val KEY_QUESTION_DIALOG = "key_question_dialog"

    //  主界面  内部index 的key
    const val KEY_PAGE_INNER_INDEX = "key_page_inner_index"

    //  主界面  index 的key
    const val KEY_MAIN_INDEX = "key_main_index"
}
