// Stand-in for the app's REST server (which can't be had here): the fixed catalogs.
// This file holds the small in-memory lists the server hands out: device types (4, 1003,
// 1005), pet breeds and food brands by pet type, telephone area codes, the static web pages behind
// the system URLs, and the one small picture used for icons and banners.
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {
    private Catalog() {}

    /** A 1x1 PNG used for device icons, breed pictures and banners. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static final class DeviceType {
        final int devType, netType, isVideo;
        final String name, model, isNumber, isPassword, wifiConfigType, instructions;

        DeviceType(int devType, String name, String model, int netType, String wifiConfigType, int isVideo,
                   String instructions) {
            this.devType = devType;
            this.name = name;
            this.model = model;
            this.netType = netType;
            this.wifiConfigType = wifiConfigType;
            this.isVideo = isVideo;
            this.isNumber = "0";
            this.isPassword = "0";
            this.instructions = instructions;
        }
    }

    /**
     * The types whose cards the home tab fills, named within the bind screen's 12 characters.
     * WifiConfigType is a flag string: '1' at index i offers set-up mode i (0 access point,
     * 1 smart link, 4 QR code).
     */
    static final List<DeviceType> DEVICE_TYPES = List.of(
            new DeviceType(4, "Smart Feeder", "PF-S4", 0, "110000", 0,
                    "Plug in the feeder and hold RESET for 5 seconds until the light blinks fast."),
            new DeviceType(1003, "Cam Feeder", "TY-1003", 1, "010010", 1,
                    "Power on the camera feeder and wait for the voice prompt before pairing."),
            new DeviceType(1005, "Treat Camera", "TY-1005", 1, "010010", 1,
                    "Power on the camera and hold the pairing key for 5 seconds until it beeps."));

    static DeviceType deviceType(int devType) {
        for (DeviceType t : DEVICE_TYPES) if (t.devType == devType) return t;
        return null;
    }

    /** Breeds: {id, pet type (1 cat, 2 dog), name}. */
    private static final Object[][] BREEDS = {
            {1L, 1, "Abyssinian"}, {2L, 1, "American Shorthair"}, {3L, 1, "British Shorthair"},
            {4L, 1, "Maine Coon"}, {5L, 1, "Norwegian Forest Cat"}, {6L, 1, "Persian"},
            {7L, 1, "Ragdoll"}, {8L, 1, "Siamese"}, {9L, 1, "Sphynx"},
            {101L, 2, "Beagle"}, {102L, 2, "Border Collie"}, {103L, 2, "Corgi"},
            {104L, 2, "French Bulldog"}, {105L, 2, "Golden Retriever"}, {106L, 2, "Husky"},
            {107L, 2, "Labrador Retriever"}, {108L, 2, "Poodle"}, {109L, 2, "Shiba Inu"}};

    /** Food brands: {id, pet type, name}. */
    private static final Object[][] FOODS = {
            {1L, 1, "Alpine Kitchen Cat"}, {2L, 1, "Blue Harbour Cat"}, {3L, 1, "Country Table Cat"},
            {4L, 1, "Harvest Bowl Cat"}, {5L, 1, "Meadow Fresh Cat"}, {6L, 1, "Ocean Catch"},
            {101L, 2, "Alpine Kitchen Dog"}, {102L, 2, "Barn Yard Dog"}, {103L, 2, "Country Table Dog"},
            {104L, 2, "Harvest Bowl Dog"}, {105L, 2, "Prairie Run"}, {106L, 2, "Trail Mix Dog"}};

    static List<Map<String, Object>> breeds(int type, String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] b : BREEDS) {
            if ((Integer) b[1] != type) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", b[0]);
            m.put("Image", base + "static/breed-" + b[0] + ".png");
            m.put("index", ((String) b[2]).substring(0, 1));
            m.put("Breeds", b[2]);
            m.put("Type", b[1]);
            out.add(m);
        }
        return out;
    }

    static List<Map<String, Object>> foods(int type, String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] f : FOODS) {
            if ((Integer) f[1] != type) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f[0]);
            m.put("Image", base + "static/food-" + f[0] + ".png");
            m.put("Brands", f[2]);
            m.put("Type", String.valueOf(f[1]));   // a string in PetFoodBrandBean
            m.put("Index", ((String) f[2]).substring(0, 1));
            out.add(m);
        }
        return out;
    }

    static final String[][] AREA_CODES = {
            {"Australia", "+61"}, {"Brazil", "+55"}, {"Canada", "+1"}, {"China", "+86"},
            {"France", "+33"}, {"Germany", "+49"}, {"Hong Kong", "+852"}, {"India", "+91"},
            {"Italy", "+39"}, {"Japan", "+81"}, {"Korea", "+82"}, {"Mexico", "+52"},
            {"Netherlands", "+31"}, {"Singapore", "+65"}, {"Spain", "+34"}, {"Taiwan", "+886"},
            {"United Kingdom", "+44"}, {"United States", "+1"}};

    static List<Map<String, Object>> areaCodes() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] a : AREA_CODES) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", a[0]);
            m.put("code", a[1]);
            out.add(m);
        }
        return out;
    }

    /** The web pages behind the system URLs: path name -> {title, body}. */
    static final Map<String, String[]> PAGES = Map.of(
            "help", new String[] {"Help", "Pair a device from the home screen: tap Add device, pick its type and follow the steps."},
            "service", new String[] {"Customer service", "Write to the local test server's operator; there is no real support here."},
            "privacy", new String[] {"Privacy policy", "This test server keeps everything in memory and forgets it when it stops."},
            "userservice", new String[] {"User agreement", "By using this test server you agree that nothing you enter is kept."},
            "feedback", new String[] {"Feedback", "Feedback is not collected by this test server."},
            "download", new String[] {"App download", "No app package is offered by this test server."},
            "manual", new String[] {"Device manual", "Hold RESET for 5 seconds to start pairing; the light blinks fast when ready."});

    static String page(String name) {
        String[] p = PAGES.get(name);
        if (p == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[0] + "</title></head>"
                + "<body><h1>" + p[0] + "</h1><p>" + p[1] + "</p></body></html>";
    }
}
