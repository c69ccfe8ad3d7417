/*
 * Carries the six register-screen fields, username through confirmPassword, across an Android
 * Parcel so another screen can rebuild them. writeToParcel writes each field as a string, the
 * Parcel constructor reads them back in the same order, and CREATOR is how Android reaches that
 * rebuild.
 */
package com.android.probka.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data entered on the register screen, handed to the terms screen.
 */
public class RegisterUser implements Parcelable {

    public static final Parcelable.Creator<RegisterUser> CREATOR = new RegisterUserCreator();

    public String username;
    public String firstName;
    public String lastName;
    public String email;
    public String password;
    public String confirmPassword;

    public RegisterUser(String username, String firstName, String lastName, String email, String password,
                        String confirmPassword) {
        this.username = username;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    /**
     * Reads must follow writeToParcel's order exactly: swapping two lines would put, say, the
     * email into lastName with no error raised.
     */
    RegisterUser(Parcel in) {
        username = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        password = in.readString();
        confirmPassword = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(confirmPassword);
    }
}
