package br.com.m2m.meuonibuscommons.models;

/**
 * Addresses of the web services; each is a format for String.format.
 */
public class ConfiguracaoWS {

    private String itinerary;
    private String places;

    public ConfiguracaoWS(String itinerary, String places) {
        this.itinerary = itinerary;
        this.places = places;
    }

    /**
     * Takes the origin and then the destiny.
     */
    public String getItinerary() {
        return itinerary;
    }

    /**
     * Takes the text searched.
     */
    public String getPlaces() {
        return places;
    }
}
