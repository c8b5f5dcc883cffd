/*
 * Holds a parsed weather forecast as nested plain objects: a list of results, each with a city
 * name, a pm25 string and a list of per-day entries. Each per-day entry has day and night picture
 * URLs, temperature, date, weather and wind. Every field is private with only a getter, and every
 * value is kept as a string.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API weather forecast.
 */
public class WeatherResponseBean {
    private List<WeatherResult> results;

    public List<WeatherResult> getResults() {
        return results;
    }

    public static class WeatherResult {
        private String currentCity;
        /**
         * The getter keeps the underscore of this field name, so callers use getWeather_data().
         */
        private List<WeatherData> weather_data;
        private String pm25;

        public String getCurrentCity() {
            return currentCity;
        }

        public List<WeatherData> getWeather_data() {
            return weather_data;
        }

        public String getPm25() {
            return pm25;
        }

        public static class WeatherData {
            private String dayPictureUrl;
            private String nightPictureUrl;
            private String temperature;
            private String date;
            private String weather;
            private String wind;

            public String getDayPictureUrl() {
                return dayPictureUrl;
            }

            public String getNightPictureUrl() {
                return nightPictureUrl;
            }

            public String getTemperature() {
                return temperature;
            }

            public String getDate() {
                return date;
            }

            public String getWeather() {
                return weather;
            }

            public String getWind() {
                return wind;
            }
        }
    }
}
