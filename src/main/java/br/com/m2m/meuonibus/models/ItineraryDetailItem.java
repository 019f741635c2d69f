/*
 * Mutable holder for one itinerary detail row: a line name, a point name, a count of intermediates
 * and the itinerary value for the line, all filled through setters.
 */
package br.com.m2m.meuonibus.models;

public class ItineraryDetailItem {

    private String lineName;
    private int intermediatesCount;
    private String pointName;
    private ItineraryValue line;

    public void setIntermediatesCount(int intermediatesCount) {
        this.intermediatesCount = intermediatesCount;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public int getIntermediatesCount() {
        return intermediatesCount;
    }

    /**
     * Never null: an unset name comes back as an empty string, whereas getPointName can still
     * return null.
     */
    public String getLineName() {
        return lineName == null ? "" : lineName;
    }

    public String getPointName() {
        return pointName;
    }

    public ItineraryValue getLine() {
        return line;
    }

    public void setLine(ItineraryValue line) {
        this.line = line;
    }
}
