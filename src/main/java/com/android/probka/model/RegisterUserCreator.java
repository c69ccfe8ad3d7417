/*
 * Parcelable creator for RegisterUser. createFromParcel delegates to readFromParcel, which calls
 * RegisterUser's Parcel constructor, and newArray delegates to newRegisterUserArray, which returns
 * a null-filled array of the requested size.
 */
package com.android.probka.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisterUserCreator implements Parcelable.Creator<RegisterUser> {
    @Override
    public RegisterUser createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    public RegisterUser readFromParcel(Parcel in) {
        return new RegisterUser(in);
    }

    public RegisterUser[] newRegisterUserArray(int size) {
        return new RegisterUser[size];
    }

    @Override
    public RegisterUser[] newArray(int size) {
        return newRegisterUserArray(size);
    }
}
