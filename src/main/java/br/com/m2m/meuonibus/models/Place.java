/*
 * Serializable place with a properties block (name, city, state, country) and a geometry holding a
 * coordinate list; both are inner classes, so each instance belongs to an enclosing Place.
 */
package br.com.m2m.meuonibus.models;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class Place implements Serializable {

    private String type;
    private Properties properties;
    private Geometry geometry;

    public Geometry getGeometry() {
        return geometry;
    }

    public Properties getProperties() {
        return properties;
    }

    public class Properties implements Serializable {
        private String name;
        private String city;
        private String state;
        private String country;

        @NonNull
        @Override
        public String toString() {
            // Name "Centro", city "Recife" and state "PE" become "Centro - Recife PE"; null parts
            // become empty strings through the getters, so concat never gets null, and country is
            // left out.
            return getName().concat(" - ").concat(getCity()).concat(" ").concat(getState());
        }

        public String getCity() {
            return city == null ? "" : city;
        }

        public String getName() {
            return  name == null ? "" : name;
        }

        public String getState() {
            return  state == null ? "" : state;
        }
    }

    public class Geometry implements Serializable {
        private String type;
        private List<Double> coordinates;

        /**
         * Can return null; unlike Properties, nothing here substitutes a default.
         */
        public List<Double> getCoordinates() {
            return coordinates;
        }
    }

}
