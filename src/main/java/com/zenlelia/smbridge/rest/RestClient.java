/*
 * Builds one Retrofit service for a given host when constructed and hands that same instance out
 * through getApiService.
 */
package com.zenlelia.smbridge.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class RestClient {

	private static final String BASE_URL = "displays.example/php/android/v1";
	
	private Retrofit apiService;
	
	public RestClient(String hostname) {
		
		Gson gson = new GsonBuilder()
			.setDateFormat("yyyy-MM-dd HH:mm:ss")
			.excludeFieldsWithoutExposeAnnotation()
			.create();
		
		RestAdapter adapter = new RestAdapter.Builder()
			.setLogLevel(RestAdapter.LogLevel.BASIC)
			.setEndpoint(hostname.concat(BASE_URL))	
			.setConverter(new GsonConverter(gson))
			.build();
		
		apiService = adapter.create(Retrofit.class);
		
	}
	
	public Retrofit getApiService() {
		return apiService;
	}
	
}
