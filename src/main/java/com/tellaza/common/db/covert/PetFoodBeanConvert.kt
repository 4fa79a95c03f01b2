/*
 * Binds the Base64 greenDAO converter to PetFoodBrandBean properties and adds no behavior.
 */
package com.tellaza.common.db.covert

import com.tellaza.common.db.entity.PetFoodBrandBean

class PetFoodBeanConvert : BaseConvert<PetFoodBrandBean>()
