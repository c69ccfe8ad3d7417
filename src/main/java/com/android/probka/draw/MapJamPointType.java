/*
 * Names the jam levels used in JamPoint.type strings and gives each one a priority that decides
 * the color of a line segment.
 */
package com.android.probka.draw;

public enum MapJamPointType {
    /**
     * When two neighbouring points differ, PolylineRunnable uses the higher priority, so yellow
     * (4) beats black (3), red (2) and blue (1).
     */
    BLACK("black", 3), RED("red", 2), BLUE("blue", 1), YELLOW("yellow", 4);

    String name;
    int priority;

    MapJamPointType(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public static MapJamPointType fromName(String name) {
        // Unknown names fall back to RED; a null name throws NullPointerException, as any switch
        // on a String does.
        switch (name) {

            case "black":
                return MapJamPointType.BLACK;
            case "red":
                return MapJamPointType.RED;
            case "blue":
                return MapJamPointType.BLUE;
            case "yellow":
                return MapJamPointType.YELLOW;
            default:
                return MapJamPointType.RED;

        }
    }

    public String getName() {
        return name;
    }
    public int getPriority() {
        return priority;
    }
}
