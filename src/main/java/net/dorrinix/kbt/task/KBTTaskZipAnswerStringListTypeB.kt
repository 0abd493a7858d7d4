/*
 * Fixes ArrayList<String> in a TypeToken superclass so Gson can read its generic element type at
 * runtime.
 */
package net.dorrinix.kbt.task

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class KBTTaskZipAnswerStringListTypeB  : TypeToken<ArrayList<String>>() {
}
