/*
 * Parcelable holder for one multiradio station, carried inside RadioModel's parcel as an element
 * of its typed list.
 */
package com.bellador.ondateguestera.Remote

import android.os.Parcel
import android.os.Parcelable

/**
 * One station of a multiradio: its stream, name, description and image path on the media host.
 */
class MultiradioModel() : Parcelable {
    var multiradio_url: String? = null
    var multiradio_nombre: String? = null
    var multiradio_descripcion: String? = null
    var multiradio_imagen: String? = null

    /**
     * Reads the four strings in the order writeToParcel writes them. A change to one order must go
     * into the other, or every later value lands in the wrong field.
     */
    private constructor(parcel: Parcel) : this() {
        multiradio_url = parcel.readString()
        multiradio_nombre = parcel.readString()
        multiradio_descripcion = parcel.readString()
        multiradio_imagen = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(multiradio_url)
        parcel.writeString(multiradio_nombre)
        parcel.writeString(multiradio_descripcion)
        parcel.writeString(multiradio_imagen)
    }

    /**
     * Zero, since no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiradioModel> = object : Parcelable.Creator<MultiradioModel> {
            override fun createFromParcel(parcel: Parcel): MultiradioModel = MultiradioModel(parcel)
            // Slots start null and are filled by the caller.
            override fun newArray(size: Int): Array<MultiradioModel?> = arrayOfNulls(size)
        }
    }
}
