/*
 * Builds a flat submission body. The constructor copies fifteen request params by key into
 * top-level fields, and the task and point fields keep their defaults until they are set after
 * construction.
 */
package net.dorrinix.kbt.domain

/**
 * Body of the answer submission. Gson would send a map field as a nested object, so the common
 * request params are copied into flat fields.
 */
class KBTTaskAnswer(params: Map<String, String>) {
    /**
     * A key missing from params leaves its field null.
     */
    var token: String? = params["token"]
    var devBrand: String? = params["devBrand"]
    var appVersionCode: String? = params["appVersionCode"]
    var appVersionName: String? = params["appVersionName"]
    var devOsVersion: String? = params["devOsVersion"]
    var devImei: String? = params["devImei"]
    var appChannelCode: String? = params["appChannelCode"]
    var devModel: String? = params["devModel"]
    var longitude: String? = params["longitude"]
    var latitude: String? = params["latitude"]
    var random: String? = params["random"]
    var terminalCode: String? = params["terminalCode"]
    var oaid: String? = params["oaid"]
    var internetType: String? = params["internetType"]
    var operator: String? = params["operator"]

    var taskId: String = ""
    /**
     * The exec fields are kept apart from the latitude and longitude copied from params, and they
     * start null.
     */
    var execLatitude: String? = null
    var execLongitude: String? = null
    var execAddress: String? = null
    var installPosition: String = ""
    var points: List<KBTPointAnswer> = ArrayList()
}
