/*
 * Works with a ten-slot address array ordered from finest to coarsest: index 0 holds the route,
 * index 9 the country, and unset slots are empty strings. toAddressArray builds that array from
 * geocoding components. The other address helpers read it to pick a map zoom, list enclosing
 * addresses, build a VirusArea or join it into text. The remaining methods make a two-colour
 * heatmap gradient and look up viruses by name or id in a list.
 */
package net.renvolia.android.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.model.AddressComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.renvolia.android.restservices.models.Virus;
import net.renvolia.android.restservices.models.VirusArea;

public class VirusUtils {

    /**
     * Zoom comes from the index of the first non-empty slot: 0 to 2 give 11, 3 gives 9, 4 to 6
     * give 7, 7 and 8 give 6, and 9 gives 5. Example: with only the country set, the index is 9
     * and the zoom is 5. A null or all-empty array keeps 11.
     */
    public static int getZoomLevel(String[] componentChars) {
        int zoomLevel=11;
        if (componentChars!=null) {
            int i=0;
            for (String aComponentChar : componentChars) {
                if (!TextUtils.isEmpty(aComponentChar)) {
                    if (i <= 2) {
                        zoomLevel = 11;
                    } else if (i == 3) {
                        zoomLevel = 9;
                    } else if (i <= 6) {
                        zoomLevel = 7;
                    } else if (i <= 8) {
                        zoomLevel = 6;
                    } else if (i == 9) {
                        zoomLevel = 5;
                    }

                    break;
                }
                i++;
            }
        }

        return zoomLevel;
    }

    /**
     * Needs at least ten slots. Each non-empty slot yields a copy that keeps that slot and every
     * coarser one and blanks the finer ones, with the coarsest first. Example: with route,
     * locality and country filled, the result is three arrays: country only, locality up to
     * country, then the full address.
     */
    public static List<String[]> splitAddressHierarchy(String[] allComponents) {
        List<String[]> childAddresses = new ArrayList<>();

        for (int lastIndex = 9; lastIndex >= 0; lastIndex--) {
            if (allComponents[lastIndex] != null && allComponents[lastIndex].length() != 0) {
                String[] childComponents = new String[10];
                Arrays.fill(childComponents, "");

                int firstIndex = 9;

                for (; firstIndex >= lastIndex; firstIndex--) {
                    // Null slots inside the kept range become empty strings.
                    childComponents[firstIndex] = allComponents[firstIndex] == null ? "" : allComponents[firstIndex];
                }

                childAddresses.add(childComponents);
            }
        }

        return childAddresses;
    }

    /**
     * Only each component's first type is checked, and a later component with the same first type
     * overwrites an earlier one. Unmatched types leave their slot empty.
     */
    public static String[] toAddressArray(AddressComponent[] addressComponents) {
        String[] addressSegments = new String[10];
        Arrays.fill(addressSegments, "");

        for (AddressComponent addressComponent : addressComponents) {
            switch (addressComponent.types[0].toString()) {
                case "country":
                    addressSegments[9] = addressComponent.longName;
                    break;
                case "administrative_area_level_1":
                    addressSegments[8] = addressComponent.longName;
                    break;
                case "administrative_area_level_2":
                    addressSegments[7] = addressComponent.longName;
                    break;
                case "administrative_area_level_3":
                    addressSegments[6] = addressComponent.longName;
                    break;
                case "administrative_area_level_4":
                    addressSegments[5] = addressComponent.longName;
                    break;
                case "administrative_area_level_5":
                    addressSegments[4] = addressComponent.longName;
                    break;
                case "locality":
                    addressSegments[3] = addressComponent.longName;
                    break;
                case "sublocality":
                    addressSegments[2] = addressComponent.longName;
                    break;
                case "neighborhood":
                    addressSegments[1] = addressComponent.longName;
                    break;
                case "route":
                    addressSegments[0] = addressComponent.longName;
                    break;
            }
        }
        return addressSegments;
    }

    /**
     * Passes the slots in reverse, country first; the array needs at least ten slots.
     */
    public static VirusArea toVirusArea(String[] addressComponents) {
        if (addressComponents == null) {
            return null;
        }

        return new VirusArea(addressComponents[9],
                addressComponents[8],
                addressComponents[7],
                addressComponents[6],
                addressComponents[5],
                addressComponents[4],
                addressComponents[3],
                addressComponents[2],
                addressComponents[1],
                addressComponents[0]);
    }

    public static String joinAddress(String[] addressComponents) {
        if (addressComponents == null) {
            return "";
        }

        // Empty slots produce doubled separators. Collapsing each double space and trimming turns
        // a, empty, b into a b with one space.
        return TextUtils.join(" ", addressComponents)
                .replaceAll("  ", " ").trim();
    }

    /**
     * Ramps from the parsed colour at 0.2 to full red at 1.0. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse, and a null colour returns null.
     */
    public static Gradient createHeatGradient(String color) {
        if (color == null) {
            return null;
        }

        Gradient heatGradient;

        int opaqueColor = Color.parseColor(color);
        int transparentColor = Color.rgb(255, 0, 0);

        int[] colors = {
                opaqueColor,
                transparentColor,
        };

        float[] startPoints = {
                0.2f, 1.0f
        };

        heatGradient = new Gradient(colors, startPoints);

        return heatGradient;
    }

    public static VirusArea emptyVirusArea() {
        return new VirusArea(null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Returns the id of the first virus whose name equals virusName, or -1 when none matches or
     * the list is null.
     */
    public static long findVirusId(String virusName, List<Virus> virusList) {
        if (virusList != null) {
            for (Virus virus : virusList) {
                if (virus.getName().equals(virusName)) {
                    return virus.getId();
                }
            }
        }

        return -1;
    }

    /**
     * Ids are compared as long values; a null id, a null list or no match gives an empty string.
     */
    public static String findVirusName(Long virusId, List<Virus> virusList) {
        if (virusList != null && virusId != null) {
            for (Virus virus : virusList) {
                if (virus.getId() == virusId.longValue()) {
                    return virus.getName();
                }
            }
        }

        return "";
    }
}
