/*
 * Traffic jam point whose coordinates and type Gson reads from the lat, lng and type keys, with a
 * date kept behind accessors.
 */
package com.android.probka.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class JamPoint implements Serializable {
    @SerializedName("lat") public double latitude;
    @SerializedName("lng") public double longitude;
    @SerializedName("type") public String type;

    private Date date;
    /**
     * Fixed so that instances serialized earlier stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 3023917458684007262L;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
