package com.renretia.unified.nets.entities.home

import V6.b_2

class Marketing(
        id:String,
        imageLg:String,
        imageMd:String,
        imageSm:String,
        title:String,
        url:String
) {
    /**
     * Declared nullable, unlike the constructor arguments, so they can later be set to null.
     */
    @b_2("id") var id:String? = id
    @b_2("imageLg") var imageLg:String? = imageLg
    @b_2("imageMd") var imageMd:String? = imageMd
    @b_2("imageSm") var imageSm:String? = imageSm
    @b_2("title") var title:String? = title
    @b_2("url") var url:String? = url
}
