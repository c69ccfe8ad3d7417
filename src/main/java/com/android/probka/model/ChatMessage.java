/*
 * Gson-mapped chat entry holding the sender's username and the message text.
 */
package com.android.probka.model;

import com.google.gson.annotations.SerializedName;

public class ChatMessage {
    @SerializedName("username") public String username;
    @SerializedName("message") public String message;
}
