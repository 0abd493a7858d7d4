/*
 * Each field is read from the map once, at construction, so later changes to the map do not reach
 * the request.
 */
package net.dorrinix.kbt.domain

/**
 * Body of a task request. Gson would send a map field as a nested object, so the common request
 * params are copied into flat fields.
 */
open class KBTBaseRequest(params: Map<String, String>) {
    /**
     * A key missing from the map leaves its field null, and by default Gson leaves null fields out
     * of the JSON.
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
}
