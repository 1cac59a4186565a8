package com.norrarel.thecubeapp;

import java.util.Arrays;

/**
 * The algorithm sets. Index i of algsetTitles, algsets, defaultAlgsets and algimages belongs to
 * the same set, and algimages has one image per algorithm. algsets is edited in place and
 * replaced by the saved sets once any are saved; defaultAlgsets keeps the original texts in
 * arrays of its own.
 */
public class data {

    public static String[] algsetTitles = {"PLL", "2-look OLL"};

    public static String[][] defaultAlgsets = {
            {
                    "x R' U R' D2 R U' R' D2 R2 x'",
                    "x R2 D2 R U R' D2 R U' R x'",
                    "x' R U' R' D R U R' D' R U R' D R U' R' D' x",
                    "R' U' F' R U R' U' R' F R2 U' R' U' R U R' U R",
                    "R2 U R' U R' U' R U' R2 U' D R' U R D'",
                    "R' U' R U D' R2 U R' U R U' R U' R2 D",
                    "R2 U' R U' R U R' U R2 U D' R U' R' D",
                    "R U R' U' D R2 U' R U' R' U R' U R2 D'",
                    "M2 U M2 U2 M2 U M2",
                    "x R2 F R F' R U2 r' U r U2 x'",
                    "R U R' F' R U R' U' R' F R2 U' R'",
                    "R U R' U R U R' F' R U R' U' R' F R2 U' R' U2 R U' R'",
                    "R' U R U' R' F' U' F R U R' F R' F' R U' R",
                    "R U' R' U' R U R D R' U' R D' R' U2 R'",
                    "R2 F R U R U' R' F' R U2 R' U2 R",
                    "R U R' U' R' F R2 U' R' U' R U R' F'",
                    "M2 U M U2 M' U M2",
                    "M2 U' M U2 M' U' M2",
                    "R' U R' U' y R' F' R2 U' R' U R' F R F",
                    "F R U' R' U' R U R' F' R U R' U' R' F R F'",
                    "M' U M2 U M2 U M' U2 M2"
            },
            {
                    "F R U R' U' F'",
                    "f R U R' U' f'",
                    "F R U R' U' F' f R U R' U' f'",
                    "R U R' U R U2 R'",
                    "R U2 R' U' R U' R'",
                    "F R U R' U' R U R' U' R U R' U' F'",
                    "R U2 R2 U' R2 U' R2 U2 R",
                    "R2 D R' U2 R D' R' U2 R'",
                    "r U R' U' r' F R F'",
                    "F' r U R' U' r' F R"
            }
    };

    public static String[][] algsets = {defaultAlgsets[0].clone(), defaultAlgsets[1].clone()};

    public static int[][] algimages = {images(R.drawable.pll, 21), images(R.drawable.oll, 10)};

    private static int[] images(int image, int count) {
        int[] images = new int[count];
        Arrays.fill(images, image);
        return images;
    }
}
