package br.com.m2m.meuonibus.models;

import java.io.Serializable;

/**
 * One step of an itinerary: a stop, or the line ridden from the stop before it. For a line, id is
 * the line's id and way the id of its route; for a stop, id is the stop's id.
 */
public class ItineraryValue implements Serializable {

    private int id;
    private String idLinha;
    private String name;
    private int way;
    private int intermediatesCount;

    public int getId() {
        return id;
    }

    /**
     * The line's code, or null when this step is a stop.
     */
    public String getIdLinha() {
        return idLinha;
    }

    public String getName() {
        return name;
    }

    public int getWay() {
        return way;
    }

    public int getIntermediatesCount() {
        return intermediatesCount;
    }

    public boolean isAPoint() {
        return idLinha == null;
    }
}
