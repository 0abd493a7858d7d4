/*
 * The request body for the Test API calls. It extends RequestDomain with a single test field.
 */
package net.dorrinix.dorrinix.ui.test

import net.dorrinix.dorrinix.http.RequestDomain

class TestDomain : RequestDomain() {
    var test: String = ""
}
