/*
 * Gson-mapped payload that carries only a username string.
 */
package com.android.probka.model;

import com.google.gson.annotations.SerializedName;

public class UsernameInfo {
    @SerializedName("username") public String username;
}
