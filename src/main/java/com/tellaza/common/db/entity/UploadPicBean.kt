/*
 * Wraps the single URL string of an uploaded picture.
 */
package com.tellaza.common.db.entity

class UploadPicBean(var url: String)
