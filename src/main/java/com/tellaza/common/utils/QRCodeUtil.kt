/*
 * Renders text as a square QR code bitmap: ZXing yields a bit matrix, and each set bit becomes
 * black and each clear bit white.
 */
package com.tellaza.common.utils

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import java.util.EnumMap

object QRCodeUtil {

    //第一个参数：需要转换成二维码的内容
    //第二个参数：转换成图片的宽度和高度
    @Throws(WriterException::class)
    fun generate(text: String?, size: Int): Bitmap{
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        // Zero margin adds no quiet zone around the code; UTF-8 sets how non-ASCII text is
        // encoded.
        hints[EncodeHintType.MARGIN] = 0
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        val bitMatrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints) //参数顺序分别为：编码内容，编码类型，生成图片宽度，生成图片高度，设置参数
        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height){
            // Row-major index: with width 200, the pixel at x 5, y 2 lands at 2 * 200 + 5 = 405.
            val offset = y * width
            for (x in 0 until width){
                if (bitMatrix[x, y]){
                    pixels[offset + x] = 0xff000000.toInt()
                }else{
                    pixels[offset + x] = 0xffffffff.toInt()
                }
            }
        }
        // RGB_565 has no alpha, which black and white pixels don't need.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
