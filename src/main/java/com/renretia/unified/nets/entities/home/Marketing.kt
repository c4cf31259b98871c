/*
 * A marketing banner with three image sizes, a title and a link; the nullable properties copy the
 * constructor arguments and map to same-named JSON keys.
 */
package com.renretia.unified.nets.entities.home

import com.google.gson.annotations.SerializedName

class Marketing(
        id:String,
        imageLg:String,
        imageMd:String,
        imageSm:String,
        title:String,
        url:String
) {
    @SerializedName("id") var id:String? = id
    @SerializedName("imageLg") var imageLg:String? = imageLg
    @SerializedName("imageMd") var imageMd:String? = imageMd
    @SerializedName("imageSm") var imageSm:String? = imageSm
    @SerializedName("title") var title:String? = title
    @SerializedName("url") var url:String? = url
}
