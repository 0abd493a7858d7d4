/*
 * Subclasses Gson's TypeToken so the ArrayList<String> type argument survives erasure for
 * deserializing JSON string arrays.
 */
package net.dorrinix.kbt.task

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class KBTTaskZipAnswerStringListTypeA  : TypeToken<ArrayList<String>>() {
}
