/*
 * Names Glide's RequestListener over Any and adds no members of its own.
 */
package app.image.callback

import com.bumptech.glide.request.RequestListener

interface ImageLoadListener : RequestListener<Any> {

}
