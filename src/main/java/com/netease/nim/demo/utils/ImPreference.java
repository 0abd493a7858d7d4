/*
 * Reads and writes String and Long values through Sp, putting "im_pre_" before every key to keep
 * these entries apart from others in the same store.
 */
package com.netease.nim.demo.utils;

import net.dorrinix.base.cache.Sp;

public class ImPreference {

	private final String pre_key = "im_pre_";


	private static final ImPreference preference = new ImPreference();

	public static ImPreference getInstance(){
		return preference;
	}

	public ImPreference(){

	}

	/**
	 * Key "uid" is looked up as "im_pre_uid"; vl is passed on as Sp's default.
	 */
	public Long getLong(String key,Long vl){
		return Sp.getInstance().getLong(pre_key+key,vl);
	}

	public String getString(String key,String vl){
		return Sp.getInstance().getString(pre_key+key,vl);
	}

	public void saveString(String key,String vl){
		Sp.getInstance().saveString(pre_key+key,vl);
	}

	public void saveLong(String key,Long vl){
		Sp.getInstance().saveLong(pre_key+key,vl);
	}
}
