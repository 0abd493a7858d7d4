package net.dorrinix.browser;

/**
 *
 * 模块描述: js接口,全部实现该接口
 */
public interface JsInterface {
}
