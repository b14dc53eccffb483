package com.norvevia.vui.launcher.entity;

/**
 * Today's forecast of a city (the weather service's data/cityinfo reply), held by
 * WeatherRequestUtil.weatherInfoToday. Nothing reads its fields yet.
 */
public class WeatherInfoToday {
}
