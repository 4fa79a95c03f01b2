/*
 * Binds the Base64 greenDAO converter to PetBreedBean properties and adds no behavior.
 */
package com.tellaza.common.db.covert

import com.tellaza.common.db.entity.PetBreedBean

class PetBreedBeanConvert : BaseConvert<PetBreedBean>()
