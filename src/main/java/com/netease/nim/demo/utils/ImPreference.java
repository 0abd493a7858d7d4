package com.netease.nim.demo.utils;

import net.dorrinix.base.g.a_2;

public class ImPreference {

	private final String pre_key = "im_pre_";


	private static final ImPreference preference = new ImPreference();

	public static ImPreference getInstance(){
		return preference;
	}

	public ImPreference(){

	}

	public Long getLong(String key,Long vl){
		return a_2.b().a(pre_key+key,vl);
	}

	public String getString(String key,String vl){
		return a_2.b().a(pre_key+key,vl);
	}

	public void saveString(String key,String vl){
		a_2.b().b(pre_key+key,vl);
	}

	public void saveLong(String key,Long vl){
		a_2.b().b(pre_key+key,vl);
	}
}
