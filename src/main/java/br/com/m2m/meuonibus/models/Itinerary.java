/*
 * Holds a serializable trip plan: an ordered list of itinerary values with a journey time, and
 * picks out the steps whose line id is set.
 */
package br.com.m2m.meuonibus.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Itinerary implements Serializable {

    private List<ItineraryValue> itinerary;
    private String journeyTimeText;
    private int journeyTime;

    public List<ItineraryValue> getItineraryValues() {
        return itinerary;
    }

    public String getJourneyTimeText() {
        return journeyTimeText;
    }

    /**
     * Keeps list order and skips any step with a null line id, so a list where no step has a line
     * id yields an empty list.
     */
    public List<String> getLinesName(){
        List<String> linesName = new ArrayList<>();
        for(ItineraryValue value : itinerary){
            if(value.getIdLinha() != null){
                linesName.add(value.getName());
            }
        }
        return linesName;
    }

    /**
     * Returns null when no step has a line id.
     */
    public ItineraryValue getFirstLine(){
        for(ItineraryValue value : itinerary){
            if(value.getIdLinha() != null){
                return value;
            }
        }
        return null;
    }

}
