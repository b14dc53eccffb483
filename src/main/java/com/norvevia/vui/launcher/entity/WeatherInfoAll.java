package com.norvevia.vui.launcher.entity;

/**
 * The current weather of a city (the weather service's data/sk reply), held by
 * WeatherRequestUtil.weatherInfo. Nothing reads its fields yet.
 */
public class WeatherInfoAll {
}
