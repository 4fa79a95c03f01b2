/*
 * Registers the nine routes of the "pet" group: seven activities and two fragments. Each is keyed
 * by a mixed-case path whose lowercase form is stored in its RouteMeta. Five activities declare
 * extras through a map of names to type codes, and the other routes pass null. The root table maps
 * the group name "pet" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tellaza.pet.pet.ui.food.PetFoodBrandSelectorActivity;
import com.tellaza.pet.pet.ui.food.PetFoodBrandSelectorFragment;
import com.tellaza.pet.pet.ui.food.PetFoodListFragment;
import com.tellaza.pet.pet.ui.food.PetFoodSelectorActivity;
import com.tellaza.pet.pet.ui.info.PetInfoActivity;
import com.tellaza.pet.pet.ui.list.PetListActivity;
import com.tellaza.pet.pet.ui.member.PetMemberListActivity;
import com.tellaza.pet.pet.ui.petbreed.PetBreedSelectorActivity;
import com.tellaza.pet.pet.ui.share.PetShareActivity;

import java.util.Map;

/**
 * Routes of the "pet" group, kept by hand in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$pet implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/pet/PetList", RouteMeta.build(RouteType.ACTIVITY, PetListActivity.class, "/pet/petlist", "pet", null, -1, -2147483648));
        // PetInfo declares four extras. PET_CATEGORY_ID and PET_CHANGE_INFO appear again on
        // PetBreedSelector below with the same codes, 3 and 0.
        atlas.put("/pet/PetInfo", RouteMeta.build(RouteType.ACTIVITY, PetInfoActivity.class, "/pet/petinfo", "pet", new java.util.HashMap<String, Integer>() {{ put("PET_BREED", 9); put("PET_CATEGORY_ID", 3); put("PET_CHANGE_INFO", 0); put("PET_INFO_DATA", 9); }}, -1, -2147483648));
        atlas.put("/pet/PetBreedSelector", RouteMeta.build(RouteType.ACTIVITY, PetBreedSelectorActivity.class, "/pet/petbreedselector", "pet", new java.util.HashMap<String, Integer>() {{ put("PET_CATEGORY_ID", 3); put("PET_CHANGE_INFO", 0); }}, -1, -2147483648));
        // Callers reach PetFoodBrandSelectorActivity through the key "/pet/PetFoodBreedSelector",
        // spelled as written here. This route declares only PET_CATEGORY_ID.
        atlas.put("/pet/PetFoodBreedSelector", RouteMeta.build(RouteType.ACTIVITY, PetFoodBrandSelectorActivity.class, "/pet/petfoodbreedselector", "pet", new java.util.HashMap<String, Integer>() {{ put("PET_CATEGORY_ID", 3); }}, -1, -2147483648));
        atlas.put("/pet/PetFoodSelector", RouteMeta.build(RouteType.ACTIVITY, PetFoodSelectorActivity.class, "/pet/petfoodselector", "pet", null, -1, -2147483648));
        // Fragment routes: ARouter returns an instance of the class instead of starting an
        // activity. These two declare no extras.
        atlas.put("/pet/FragmentPetFoodBreedSelector", RouteMeta.build(RouteType.FRAGMENT, PetFoodBrandSelectorFragment.class, "/pet/fragmentpetfoodbreedselector", "pet", null, -1, -2147483648));
        atlas.put("/pet/FragmentPetFoodSelector", RouteMeta.build(RouteType.FRAGMENT, PetFoodListFragment.class, "/pet/fragmentpetfoodselector", "pet", null, -1, -2147483648));
        atlas.put("/pet/PetMemberList", RouteMeta.build(RouteType.ACTIVITY, PetMemberListActivity.class, "/pet/petmemberlist", "pet", new java.util.HashMap<String, Integer>() {{ put("PET_INFO_DATA", 9); }}, -1, -2147483648));
        atlas.put("/pet/PetShare", RouteMeta.build(RouteType.ACTIVITY, PetShareActivity.class, "/pet/petshare", "pet", new java.util.HashMap<String, Integer>() {{ put("PET_INFO_DATA", 9); }}, -1, -2147483648));
    }
}
