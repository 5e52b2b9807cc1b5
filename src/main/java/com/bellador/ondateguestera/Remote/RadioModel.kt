/*
 * Station settings read from JSON by Gson and passed between screens as a Parcelable extra. The
 * sixteen string fields and then the multiradio list are written to and read from a Parcel in one
 * fixed order. The list is kept in a private backing field that Gson fills under the JSON name
 * "multiradio". The public multiradio property swaps a null in that field for an empty list, so
 * callers never see null.
 */
package com.bellador.ondateguestera.Remote

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One station of the panel (`radio-app/{id}`), filled by Gson through the no-arg constructor.
 */
class RadioModel() : Parcelable {
    var radio_splash: String? = null
    var radio_splash_color: String? = null
    var radio_url: String? = null
    var radio_web: String? = null
    var radio_menu_nicio: String? = null
    var radio_video: String? = null
    var radio_menu_noticias: String? = null
    var radio_menu_programas: String? = null
    var radio_menu_mensajes: String? = null
    var radio_whatsapp: String? = null
    var radio_facebook_id: String? = null
    var radio_facebook_url: String? = null
    var radio_instagram: String? = null
    var radio_youtube: String? = null
    var radio_fondo: String? = null
    var radio_fondo_color: String? = null

    // Gson writes this field; an explicit JSON null still reads as an empty list.
    @SerializedName("multiradio")
    private var multiradioList: ArrayList<MultiradioModel>? = ArrayList()
    /**
     * If the backing field is null, the getter stores a fresh empty list there, so later reads and
     * adds all reach the same list object.
     */
    var multiradio: ArrayList<MultiradioModel>
        get() = multiradioList ?: ArrayList<MultiradioModel>().also { multiradioList = it }
        set(value) { multiradioList = value }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one side must take the
     * same place on the other, or each following value is read into the wrong field.
     */
    private constructor(parcel: Parcel) : this() {
        radio_splash = parcel.readString()
        radio_splash_color = parcel.readString()
        radio_url = parcel.readString()
        radio_web = parcel.readString()
        radio_menu_nicio = parcel.readString()
        radio_video = parcel.readString()
        radio_menu_noticias = parcel.readString()
        radio_menu_programas = parcel.readString()
        radio_menu_mensajes = parcel.readString()
        radio_whatsapp = parcel.readString()
        radio_facebook_id = parcel.readString()
        radio_facebook_url = parcel.readString()
        radio_instagram = parcel.readString()
        radio_youtube = parcel.readString()
        radio_fondo = parcel.readString()
        radio_fondo_color = parcel.readString()
        // Uses MultiradioModel.CREATOR to rebuild each element.
        multiradioList = parcel.createTypedArrayList(MultiradioModel.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(radio_splash)
        parcel.writeString(radio_splash_color)
        parcel.writeString(radio_url)
        parcel.writeString(radio_web)
        parcel.writeString(radio_menu_nicio)
        parcel.writeString(radio_video)
        parcel.writeString(radio_menu_noticias)
        parcel.writeString(radio_menu_programas)
        parcel.writeString(radio_menu_mensajes)
        parcel.writeString(radio_whatsapp)
        parcel.writeString(radio_facebook_id)
        parcel.writeString(radio_facebook_url)
        parcel.writeString(radio_instagram)
        parcel.writeString(radio_youtube)
        parcel.writeString(radio_fondo)
        parcel.writeString(radio_fondo_color)
        // Goes through the getter, so a null backing field is written as an empty list instead of
        // a null marker.
        parcel.writeTypedList(multiradio)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RadioModel> = object : Parcelable.Creator<RadioModel> {
            override fun createFromParcel(parcel: Parcel): RadioModel = RadioModel(parcel)
            override fun newArray(size: Int): Array<RadioModel?> = arrayOfNulls(size)
        }
    }
}
