/*
 * Declares public static int arrays of ids and int fields holding zero-based positions, with no
 * methods, so the class serves only as shared data. No field is final. Each value is assigned when
 * the JVM initialises the class on first use, and afterwards any code can reassign a field or
 * overwrite an array entry, with no synchronisation around either. Because every member is static,
 * callers read fields through the class name, and the abstract modifier only blocks direct
 * instantiation. No initializer refers to another field, so nothing here ties an index field to an
 * array, and an index is readable only in an array longer than its value.
 */
package app.ids;

/**
 * Attribute id arrays and the indexes of single attributes within them.
 */
public abstract class ResourceIds {
    /**
     * attrsa holds 29 ids in ascending order, so positions 0 through 28 read without an
     * ArrayIndexOutOfBoundsException. Several of its ids recur in attrsX8 at other positions:
     * 2130968954 is index 3 here but index 5 there, so a position found for one array names a
     * different id in the other.
     */
    public static int[] attrsa = {
            2130968692, 2130968699, 2130968700, 2130968954, 2130968955,
            2130968956, 2130968957, 2130968958, 2130968959, 2130969004,
            2130969034, 2130969038, 2130969071, 2130969193, 2130969201,
            2130969207, 2130969208, 2130969212, 2130969232, 2130969257,
            2130969382, 2130969566, 2130969620, 2130969627, 2130969628,
            2130969770, 2130969774, 2130969918, 2130969932};
    /**
     * The fields ending in 0 climb by one per letter from indexa0 = 20 to indexg0 = 26 and later
     * restart at indexk0 = 0. A value of 20 is readable only in an array of at least 21 entries,
     * such as attrsa with 29.
     */
    public static int indexa0 = 20;
    /**
     * Fields ending in 1 rise by one per letter from indexa1 = 8 through indexD1 = 37, so b1 is 9
     * and z1 is 33. indexK1 = 0 begins a separate run further down.
     */
    public static int indexa1 = 8;
    public static int indexa3 = 5;
    public static int indexa4 = 2;
    public static int indexa6 = 6;
    public static int indexa7 = 19;
    /**
     * Fields ending in 8 rise by one per letter from indexa8 = 27 through indexI8 = 61: b8 is 28,
     * z8 is 52 and A8 is 53. Counting letters from a8 therefore gives the value of any field in
     * that stretch.
     */
    public static int indexa8 = 27;
    /**
     * attrsb has a single entry, so 0 is its only readable position. The same id, 16842931, also
     * opens attrsK2, attrsZ1 and attrsC5, and each of those is built by its own initializer.
     */
    public static int[] attrsb = {16842931};
    /**
     * Like every index field here, indexb0 is a plain mutable int. A non-final field is read at
     * run time and is not copied into the reading code the way a compile-time constant would be,
     * so reassigning it changes what later reads of ResourceIds.indexb0 return.
     */
    public static int indexb0 = 21;
    public static int indexb1 = 9;
    public static int indexb3 = 6;
    public static int indexb4 = 3;
    public static int indexb6 = 7;
    public static int indexb7 = 20;
    public static int indexb8 = 28;
    /**
     * attrsc's only id, 16843071, is also the first entry of attrsN0 and appears inside attrsy7,
     * attrsY8, attrsU1, attrsV1 and attrsX1. Changing it here leaves those arrays untouched,
     * because each initializer creates a separate array.
     */
    public static int[] attrsc = {16843071};
    public static int indexc0 = 22;
    public static int indexc1 = 10;
    public static int indexc4 = 4;
    public static int indexc6 = 8;
    public static int indexc7 = 21;
    public static int indexc8 = 29;
    /**
     * attrsd is empty. Its length is 0, a loop over it runs zero times, and any index, including
     * 0, throws ArrayIndexOutOfBoundsException. It is a different object from the equally empty
     * attrsz, so attrsd == attrsz is false while Arrays.equals(attrsd, attrsz) is true.
     */
    public static int[] attrsd = new int[0];
    public static int indexd0 = 23;
    public static int indexd1 = 11;
    /**
     * Fields ending in 3 start a run at indexd3 = 0 and climb by one per letter up to indext3 = 16
     * (e3 is 1, l3 is 8). indexa3 = 5 and indexb3 = 6, declared earlier, sit outside that run.
     */
    public static int indexd3 = 0;
    public static int indexd4 = 5;
    public static int indexd6 = 9;
    public static int indexd7 = 22;
    public static int indexd8 = 30;
    /**
     * attrse holds six ids. It opens with the same two ids as attrsa and shares three more with it
     * at shifted positions: 2130969193 is index 3 here and index 13 in attrsa.
     */
    public static int[] attrse = {
            2130968692, 2130968699, 2130968854, 2130969193, 2130969774, 2130969932};
    public static int indexe0 = 24;
    public static int indexe1 = 12;
    /**
     * attrsf, with two ids, is declared between indexe1 and indexe2. Because no initializer here
     * reads another field, declaration order only decides when each value is assigned during class
     * initialisation, never what the value is.
     */
    public static int[] attrsf = {2130969100, 2130969240};
    public static int indexe2 = 0;
    public static int indexe3 = 1;
    public static int indexe4 = 6;
    public static int indexe7 = 23;
    public static int indexe8 = 31;
    public static int indexf0 = 25;
    public static int indexf1 = 13;
    public static int indexf2 = 2;
    /**
     * indexf3 and indexf2 both hold 2, and other pairs do the same, such as indexg2 and indexg3
     * with 3. They are independent variables, so reassigning one leaves the other unchanged.
     */
    public static int indexf3 = 2;
    public static int indexf4 = 7;
    public static int indexf5 = 0;
    public static int indexf7 = 24;
    public static int indexf8 = 32;
    public static int indexg0 = 26;
    public static int indexg1 = 14;
    /**
     * attrsg holds eight ids, so its readable positions are 0 to 7. Its ids ascend from 16842994
     * to 2130969711.
     */
    public static int[] attrsg = {
            16842994, 2130968767, 2130968770, 2130969371, 2130969372,
            2130969562, 2130969703, 2130969711};
    public static int indexg2 = 3;
    public static int indexg3 = 3;
    public static int indexg4 = 11;
    public static int indexg5 = 1;
    public static int indexg6 = 2;
    public static int indexg7 = 25;
    public static int indexg8 = 33;
    /**
     * attrsh matches attrsA6 entry for entry (six ids), yet its own initializer builds it. A write
     * to attrsh[0] is therefore not seen through attrsA6. attrsh == attrsA6 is false, and
     * Arrays.equals returns true until one of them is changed.
     */
    public static int[] attrsh = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int indexh1 = 15;
    public static int indexh2 = 4;
    public static int indexh3 = 4;
    public static int indexh4 = 12;
    public static int indexh5 = 2;
    public static int indexh6 = 3;
    public static int indexh7 = 26;
    public static int indexh8 = 34;
    /**
     * attrsi has two entries. Its second id, 16843161, is also the first entry of attrsj and the
     * only entry of attrsB6.
     */
    public static int[] attrsi = {16842960, 16843161};
    public static int indexi1 = 16;
    public static int indexi2 = 5;
    public static int indexi3 = 5;
    public static int indexi5 = 3;
    public static int indexi6 = 4;
    public static int indexi8 = 35;
    /**
     * attrsj holds four ids, so positions 0 to 3 are readable and any index of 4 or more throws.
     */
    public static int[] attrsj = {16843161, 16843849, 16843850, 16843851};
    public static int indexj1 = 17;
    public static int indexj2 = 6;
    public static int indexj3 = 6;
    public static int indexj4 = 0;
    public static int indexj5 = 4;
    public static int indexj6 = 5;
    /**
     * Fields ending in 7 rise from indexa7 = 19 to indexh7 = 26, then restart at indexj7 = 0 and
     * climb by one to indext7 = 10. Values from different runs therefore coincide; for example,
     * indexj7 and indexk0 are both 0.
     */
    public static int indexj7 = 0;
    public static int indexj8 = 36;
    /**
     * attrsk holds nine ids, at positions 0 to 8. Its fourth entry, 2130969071, recurs in attrsa
     * at index 12, in attrsc2 as the only entry and in attrsd2 at index 1.
     */
    public static int[] attrsk = {
            16842964, 16843919, 16844096, 2130969071, 2130969101, 2130969360,
            2130969361, 2130969362, 2130969759};
    public static int indexk0 = 0;
    public static int indexk1 = 18;
    public static int indexk3 = 7;
    public static int indexk4 = 1;
    public static int indexk6 = 6;
    public static int indexk7 = 1;
    public static int indexk8 = 37;
    /**
     * Unsuffixed index fields form three runs that each start at 0: indexl to indext (0 to 8),
     * indexw to indexy (0 to 2), and indexG to indexZ (0 to 19). indexZ = 19 therefore needs an
     * array of at least 20 entries.
     */
    public static int indexl = 0;
    public static int indexl0 = 1;
    public static int indexl1 = 19;
    public static int indexl2 = 0;
    public static int indexl3 = 8;
    public static int indexl4 = 2;
    /**
     * Fields ending in 5 restart at 0 several times. indexf5 to indexj5 run from 0 to 4, indexl5
     * to indexA5 run from 0 to 15 (z5 is 14), and indexU5 to indexZ5 run from 0 to 5.
     */
    public static int indexl5 = 0;
    public static int indexl7 = 2;
    public static int indexl8 = 38;
    public static int indexm = 1;
    public static int indexm0 = 2;
    public static int indexm1 = 20;
    public static int indexm2 = 1;
    public static int indexm3 = 9;
    public static int indexm4 = 3;
    public static int indexm5 = 1;
    public static int indexm7 = 3;
    public static int indexm8 = 39;
    public static int indexn = 2;
    public static int indexn1 = 21;
    public static int indexn3 = 10;
    public static int indexn4 = 4;
    public static int indexn5 = 2;
    public static int indexn7 = 4;
    public static int indexn8 = 40;
    public static int indexo = 3;
    /**
     * A second run of fields ending in 0 starts at indexo0 = 0 and climbs by one per letter to
     * indexJ0 = 21, so indexA0 is 12.
     */
    public static int indexo0 = 0;
    public static int indexo1 = 22;
    public static int indexo3 = 11;
    public static int indexo4 = 6;
    public static int indexo5 = 3;
    public static int indexo6 = 0;
    public static int indexo7 = 5;
    public static int indexo8 = 41;
    public static int indexp = 4;
    public static int indexp0 = 1;
    public static int indexp1 = 23;
    public static int indexp2 = 0;
    public static int indexp3 = 12;
    public static int indexp4 = 7;
    public static int indexp5 = 4;
    public static int indexp6 = 1;
    public static int indexp7 = 6;
    public static int indexp8 = 42;
    public static int indexq = 5;
    public static int indexq0 = 2;
    public static int indexq1 = 24;
    public static int indexq3 = 13;
    public static int indexq4 = 8;
    public static int indexq5 = 5;
    public static int indexq6 = 2;
    public static int indexq7 = 7;
    public static int indexq8 = 43;
    public static int indexr = 6;
    public static int indexr0 = 3;
    public static int indexr1 = 25;
    public static int indexr3 = 14;
    public static int indexr4 = 9;
    public static int indexr5 = 6;
    public static int indexr6 = 3;
    public static int indexr7 = 8;
    public static int indexr8 = 44;
    public static int indexs = 7;
    public static int indexs0 = 4;
    public static int indexs1 = 26;
    public static int indexs3 = 15;
    public static int indexs4 = 10;
    public static int indexs5 = 7;
    public static int indexs6 = 4;
    public static int indexs7 = 9;
    public static int indexs8 = 45;
    public static int indext = 8;
    public static int indext0 = 5;
    public static int indext1 = 27;
    public static int indext3 = 16;
    public static int indext5 = 8;
    public static int indext6 = 5;
    public static int indext7 = 10;
    public static int indext8 = 46;
    public static int indexu0 = 6;
    public static int indexu1 = 28;
    public static int indexu2 = 0;
    public static int indexu3 = 19;
    public static int indexu5 = 9;
    public static int indexu6 = 6;
    public static int indexu7 = 12;
    public static int indexu8 = 47;
    public static int indexv0 = 7;
    public static int indexv1 = 29;
    public static int indexv2 = 1;
    public static int indexv3 = 20;
    /**
     * Short runs of 4-suffixed fields each start at 0: indexv4 to indexy4 give 0 to 3, indexH4 to
     * indexJ4 give 0 to 2, and indexQ4 to indexU4 give 0 to 4. As a result, many fields share
     * small values.
     */
    public static int indexv4 = 0;
    public static int indexv5 = 10;
    public static int indexv6 = 7;
    public static int indexv7 = 14;
    public static int indexv8 = 48;
    public static int indexw = 0;
    public static int indexw0 = 8;
    public static int indexw1 = 30;
    public static int indexw2 = 2;
    public static int indexw3 = 21;
    public static int indexw4 = 1;
    public static int indexw5 = 11;
    public static int indexw6 = 8;
    public static int indexw8 = 49;
    public static int indexx = 1;
    public static int indexx0 = 9;
    public static int indexx1 = 31;
    public static int indexx4 = 2;
    public static int indexx5 = 12;
    public static int indexx6 = 9;
    public static int indexx7 = 0;
    public static int indexx8 = 50;
    public static int indexy = 2;
    public static int indexy0 = 10;
    public static int indexy1 = 32;
    public static int indexy3 = 0;
    public static int indexy4 = 3;
    public static int indexy5 = 13;
    public static int indexy8 = 51;
    public static int indexz0 = 11;
    public static int indexz1 = 33;
    public static int indexz3 = 1;
    public static int indexz5 = 14;
    public static int indexz7 = 0;
    public static int indexz8 = 52;
    public static int indexA0 = 12;
    public static int indexA1 = 34;
    public static int indexA3 = 2;
    public static int indexA4 = 0;
    public static int indexA5 = 15;
    public static int indexA7 = 1;
    public static int indexA8 = 53;
    public static int indexB0 = 13;
    public static int indexB1 = 35;
    public static int indexB3 = 3;
    public static int indexB4 = 1;
    public static int indexB7 = 2;
    public static int indexB8 = 54;
    /**
     * attrsL0 holds a single id, so only position 0 is readable. As with every array here, any
     * caller can replace its reference or its one slot.
     */
    public static int[] attrsL0 = {2130968664};
    public static int indexC0 = 14;
    public static int indexC1 = 36;
    public static int indexC7 = 3;
    public static int indexC8 = 55;
    public static int indexD0 = 15;
    public static int indexD1 = 37;
    public static int indexD3 = 1;
    public static int indexD4 = 0;
    public static int indexD7 = 4;
    public static int indexD8 = 56;
    public static int indexE0 = 16;
    public static int indexE1 = 39;
    public static int indexE3 = 2;
    public static int indexE4 = 1;
    public static int indexE7 = 5;
    public static int indexE8 = 57;
    public static int indexF0 = 17;
    public static int indexF1 = 40;
    public static int indexF3 = 3;
    public static int indexF7 = 6;
    public static int indexF8 = 58;
    public static int indexG = 0;
    public static int indexG0 = 18;
    public static int indexG1 = 41;
    public static int indexG3 = 4;
    public static int indexG7 = 7;
    public static int indexG8 = 59;
    public static int indexH = 1;
    public static int indexH0 = 19;
    public static int indexH3 = 5;
    public static int indexH4 = 0;
    /**
     * Fields ending in 6 restart at indexH6 = 0 and climb by one per letter to indexZ6 = 18.
     */
    public static int indexH6 = 0;
    public static int indexH7 = 8;
    public static int indexH8 = 60;
    public static int indexI = 2;
    public static int indexI0 = 20;
    public static int indexI3 = 7;
    public static int indexI4 = 1;
    public static int indexI6 = 1;
    public static int indexI7 = 9;
    public static int indexI8 = 61;
    public static int indexJ = 3;
    public static int indexJ0 = 21;
    public static int indexJ3 = 8;
    public static int indexJ4 = 2;
    public static int indexJ5 = 0;
    public static int indexJ6 = 2;
    public static int indexJ7 = 10;
    /**
     * indexJ8 = 64 begins the highest stretch of 8-suffixed values, which climbs by one to indexS8
     * = 73. Reading position 73 needs an array of at least 74 entries, and attrsy7 holds exactly
     * 74.
     */
    public static int indexJ8 = 64;
    public static int indexK = 4;
    public static int indexK0 = 23;
    public static int indexK1 = 0;
    public static int indexK3 = 9;
    public static int indexK6 = 3;
    public static int indexK7 = 11;
    public static int indexK8 = 65;
    public static int indexL = 5;
    public static int indexL1 = 1;
    public static int indexL3 = 10;
    public static int indexL4 = 0;
    public static int indexL6 = 4;
    public static int indexL7 = 12;
    public static int indexL8 = 66;
    public static int indexM = 6;
    public static int indexM4 = 1;
    public static int indexM6 = 5;
    public static int indexM7 = 13;
    public static int indexM8 = 67;
    public static int indexN = 7;
    public static int indexN1 = 0;
    public static int indexN3 = 0;
    public static int indexN4 = 2;
    public static int indexN5 = 0;
    public static int indexN6 = 6;
    public static int indexN7 = 14;
    public static int indexN8 = 68;
    public static int indexO = 8;
    public static int indexO0 = 3;
    public static int indexO1 = 1;
    public static int indexO2 = 0;
    public static int indexO3 = 1;
    public static int indexO6 = 7;
    public static int indexO7 = 15;
    public static int indexO8 = 69;
    public static int indexP = 9;
    public static int indexP1 = 2;
    public static int indexP2 = 1;
    public static int indexP3 = 2;
    public static int indexP6 = 8;
    public static int indexP7 = 16;
    public static int indexP8 = 70;
    public static int indexQ = 10;
    public static int indexQ0 = 0;
    public static int indexQ2 = 2;
    public static int indexQ3 = 3;
    public static int indexQ4 = 0;
    public static int indexQ5 = 0;
    public static int indexQ6 = 9;
    public static int indexQ7 = 17;
    public static int indexQ8 = 71;
    public static int indexR = 11;
    public static int indexR2 = 3;
    public static int indexR3 = 4;
    public static int indexR4 = 1;
    public static int indexR6 = 10;
    public static int indexR7 = 18;
    public static int indexR8 = 72;
    public static int indexS = 12;
    public static int indexS2 = 4;
    public static int indexS3 = 5;
    public static int indexS4 = 2;
    public static int indexS6 = 11;
    public static int indexS7 = 19;
    public static int indexS8 = 73;
    public static int indexT = 13;
    public static int indexT0 = 0;
    public static int indexT3 = 6;
    public static int indexT4 = 3;
    public static int indexT6 = 12;
    public static int indexT7 = 20;
    public static int indexU = 14;
    public static int indexU0 = 1;
    public static int indexU3 = 7;
    public static int indexU4 = 4;
    public static int indexU5 = 0;
    public static int indexU6 = 13;
    public static int indexU7 = 21;
    /**
     * After indexS8 = 73, the 8-suffixed values restart at indexU8 = 0, followed by indexV8 = 1
     * and indexW8 = 2.
     */
    public static int indexU8 = 0;
    public static int indexV = 15;
    public static int indexV0 = 3;
    public static int indexV2 = 0;
    public static int indexV3 = 8;
    public static int indexV5 = 1;
    public static int indexV6 = 14;
    public static int indexV7 = 22;
    public static int indexV8 = 1;
    public static int indexW = 16;
    public static int indexW0 = 4;
    public static int indexW2 = 1;
    public static int indexW3 = 9;
    public static int indexW5 = 2;
    public static int indexW6 = 15;
    public static int indexW7 = 23;
    public static int indexW8 = 2;
    public static int indexX = 17;
    public static int indexX0 = 5;
    public static int indexX2 = 2;
    public static int indexX5 = 3;
    public static int indexX6 = 16;
    public static int indexX7 = 24;
    public static int indexY = 18;
    public static int indexY0 = 6;
    public static int indexY2 = 3;
    public static int indexY3 = 0;
    public static int indexY5 = 4;
    public static int indexY6 = 17;
    public static int indexY7 = 25;
    public static int indexZ = 19;
    public static int indexZ0 = 7;
    public static int indexZ2 = 4;
    public static int indexZ3 = 1;
    public static int indexZ5 = 5;
    public static int indexZ6 = 18;
    public static int indexZ7 = 26;
    /**
     * attrsA and attrsB, just below, each hold four ids, so positions 0 to 3 are readable in both.
     */
    public static int[] attrsA = {
            16843033, 2130969730, 2130969915, 2130969916};
    public static int[] attrsB = {
            16843074, 2130969909, 2130969910, 2130969911};
    /**
     * attrsC holds seven ids. Its first id, 16842804, also opens attrsD, attrsS0, attrsS5,
     * attrsR5, attrsK4, attrsT8 and attrsY8, so index 0 of each of these returns the same value
     * until one array is changed.
     */
    public static int[] attrsC = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};
    /**
     * attrsD holds 22 ids, at positions 0 to 21. Four of its last six ids, 2130969170, 2130969179,
     * 2130969824 and 2130969879, also end attrsi7. They sit at positions 16, 17, 20 and 21 here
     * but at 12 to 15 there.
     */
    public static int[] attrsD = {
            16842804, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689,
            2130969051, 2130969052, 2130969053, 2130969054, 2130969056,
            2130969057, 2130969058, 2130969059, 2130969077, 2130969134, 2130969170,
            2130969179, 2130969285, 2130969364, 2130969824, 2130969879};
    /**
     * attrsE holds 127 ids, so positions 0 through 126 are readable. Every index field value
     * declared above, the largest being 73, falls inside that range.
     */
    public static int[] attrsE = {
            16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
            2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
            2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
            2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
            2130968608, 2130968609, 2130968610, 2130968615, 2130968659, 2130968660,
            2130968661, 2130968662, 2130968683, 2130968740, 2130968759, 2130968760,
            2130968761, 2130968762, 2130968763, 2130968772, 2130968773, 2130968800,
            2130968811, 2130968868, 2130968869, 2130968870, 2130968872, 2130968873,
            2130968874, 2130968875, 2130968900, 2130968902, 2130968924, 2130968970,
            2130969031, 2130969032, 2130969033, 2130969040, 2130969045, 2130969064,
            2130969065, 2130969068, 2130969069, 2130969070, 2130969207, 2130969225,
            2130969367, 2130969368, 2130969369, 2130969370, 2130969373, 2130969374,
            2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380,
            2130969381, 2130969594, 2130969595, 2130969596, 2130969619, 2130969621,
            2130969635, 2130969637, 2130969638, 2130969639, 2130969668, 2130969674,
            2130969675, 2130969676, 2130969722, 2130969723, 2130969782, 2130969847,
            2130969849, 2130969850, 2130969851, 2130969853, 2130969854, 2130969855,
            2130969856, 2130969867, 2130969868, 2130969936, 2130969937, 2130969939,
            2130969940, 2130969982, 2130969996, 2130969997, 2130969998, 2130969999,
            2130970000, 2130970001, 2130970002, 2130970003, 2130970004, 2130970005};
    /**
     * attrsF holds 27 ids in ascending order, at positions 0 to 26.
     */
    public static int[] attrsF = {
            2130968681, 2130968693, 2130968703, 2130968704, 2130968705,
            2130968706, 2130968707, 2130968709, 2130968710, 2130968711,
            2130968712, 2130968713, 2130968714, 2130968715, 2130968716,
            2130968717, 2130968718, 2130968719, 2130969209, 2130969210,
            2130969284, 2130969478, 2130969482, 2130969573, 2130969575,
            2130969980, 2130969981};
    /**
     * attrsh0 holds ten ids, at positions 0 to 9.
     */
    public static int[] attrsh0 = {
            16843065, 2130969198, 2130969234, 2130969239, 2130969491,
            2130969695, 2130969697, 2130969948, 2130969951, 2130969958};
    /**
     * attrsi0 holds 17 ids. Its ids 2130969586, 2130969588 and 2130969589 also appear in attrsn0
     * and attrsC2, at different positions in each.
     */
    public static int[] attrsi0 = {
            2130968619, 2130968701, 2130969071, 2130969119, 2130969120,
            2130969121, 2130969122, 2130969123, 2130969124, 2130969125,
            2130969202, 2130969487, 2130969565, 2130969586, 2130969588,
            2130969589, 2130969649};
    /**
     * attrsj0 holds five ids. Its last two, 2130969682 and 2130969690, are exactly the pair that
     * makes up attrsC4.
     */
    public static int[] attrsj0 = {
            16843072, 2130968944, 2130969251, 2130969682, 2130969690};
    /**
     * attrsu holds four ids, and attrsv below holds three.
     */
    public static int[] attrsu = {
            2130969750, 2130969751, 2130969755, 2130969756};
    public static int[] attrsv = {
            2130969356, 2130969357, 2130969358};
    /**
     * attrsn0 holds 24 ids, although its initializer spreads them over lines of one to nine
     * values. Only the order of the values fixes each position, not the line layout; for example,
     * 2130969186 is index 13.
     */
    public static int[] attrsn0 = {
            16843039, 16843040, 16843840, 2130968701,
            2130968726,
            2130968727,
            2130968728,
            2130968729, 2130968730, 2130968732, 2130968733, 2130968734, 2130968735, 2130969186,
            2130969408, 2130969409, 2130969410, 2130969586, 2130969588, 2130969589, 2130969593, 2130969682, 2130969690,
            2130969694};
    /**
     * attrsM0 holds two ids, so 0 and 1 are its only readable positions.
     */
    public static int[] attrsM0 = {
            2130969634,
            2130969693};
    /**
     * attrsz uses the empty brace form, which yields a zero-length array just as new int[0] does
     * for attrsd. Any index into it throws.
     */
    public static int[] attrsz = {};
    /**
     * attrsN0 holds 13 ids, opening with 16843071 and 16843072. Its ids 2130968960, 2130968961,
     * 2130968963, 2130968964 and 2130968966 also occur in attrse6, which fills the gaps with
     * 2130968962 and 2130968965.
     */
    public static int[] attrsN0 = {
            16843071, 16843072, 2130968776, 2130968777, 2130968778,
            2130968780, 2130968781, 2130968782, 2130968960, 2130968961,
            2130968963, 2130968964, 2130968966};
    /**
     * attrsP0 holds eleven consecutive ids from 2130968784 to 2130968794. While unchanged, entry i
     * equals 2130968784 + i; for example, index 10 holds 2130968794.
     */
    public static int[] attrsP0 = {
            2130968784, 2130968785, 2130968786, 2130968787, 2130968788,
            2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794};
    /**
     * attrsR0 holds four ids, at positions 0 to 3.
     */
    public static int[] attrsR0 = {
            16843016, 2130968797, 2130968798, 2130968799};
    /**
     * attrsS0 holds 42 ids, at positions 0 to 41.
     */
    public static int[] attrsS0 = {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968803, 2130968804, 2130968808, 2130968809,
            2130968812, 2130968813, 2130968814, 2130968816, 2130968817,
            2130968818, 2130968819, 2130968820, 2130968821, 2130968822,
            2130968827, 2130968828, 2130968829, 2130968831, 2130968847,
            2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853,
            2130969089, 2130969199, 2130969213, 2130969217, 2130969651,
            2130969682, 2130969690, 2130969700, 2130969869, 2130969884};
    /**
     * attrsH1 holds seven ids. It shares 2130969677 and 2130969713 with attrsx3, where they sit at
     * indexes 2 and 3 instead of 4 and 6.
     */
    public static int[] attrsH1 = {
            2130968802, 2130968823, 2130968824, 2130968825, 2130969677,
            2130969712, 2130969713};
    /**
     * attrsI1 and attrsM1 hold three ids each, and attrsJ1 holds two.
     */
    public static int[] attrsI1 = {
            2130969235, 2130969237, 2130969238};
    public static int[] attrsJ1 = {
            2130968843, 2130968846};
    public static int[] attrsM1 = {
            2130968844, 2130969439, 2130969678};
    /**
     * attrsQ1 holds 24 ids, at positions 0 to 23.
     */
    public static int[] attrsQ1 = {
            2130968858, 2130968859, 2130968860, 2130968968, 2130969103,
            2130969104, 2130969105, 2130969106, 2130969107, 2130969108,
            2130969109, 2130969110, 2130969118, 2130969181, 2130969481,
            2130969660, 2130969662, 2130969760, 2130969918, 2130969920,
            2130969921, 2130969928, 2130969931, 2130969935};
    public static int[] attrsR1 = {
            2130969294, 2130969295};
    /**
     * attrsS1 holds five ids. Its first, 16843173, is index 2 in attrse5 and index 0 in attrsA2.
     */
    public static int[] attrsS1 = {
            16843173, 16843551, 16844359, 2130968665, 2130969280};
    /**
     * attrsT1 holds four ids. It opens like attrsi4, but 2130968774 is index 2 here and index 5 in
     * attrsi4.
     */
    public static int[] attrsT1 = {
            16843015, 2130968764, 2130968774, 2130968775};
    /**
     * attrsM5 holds twelve ids. Its first id, 16842948, is the only entry of attrse9.
     */
    public static int[] attrsM5 = {
            16842948, 16842987, 16842993, 2130969128, 2130969129,
            2130969130, 2130969131, 2130969132, 2130969290, 2130969650,
            2130969720, 2130969731};
    /**
     * Together with attrsV1, attrsX1 and attrsI2, attrsU1 carries a long common run of ids
     * beginning at 2130969296. The runs are not identical: attrsX1 lacks 2130969314 and
     * 2130969337, and attrsI2 lacks 2130969330, so positions after the first difference drift
     * apart.
     */
    public static int[] attrsU1 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
            16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968668, 2130968671, 2130968721,
            2130968722, 2130968723, 2130968796, 2130968949, 2130968950,
            2130969050, 2130969150, 2130969151, 2130969152, 2130969153,
            2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
            2130969159, 2130969160, 2130969161, 2130969162, 2130969164,
            2130969165, 2130969166, 2130969167, 2130969168, 2130969188,
            2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
            2130969301, 2130969302, 2130969303, 2130969304, 2130969305,
            2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
            2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
            2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
            2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
            2130969326, 2130969327, 2130969328, 2130969329, 2130969330,
            2130969331, 2130969332, 2130969333, 2130969334, 2130969335,
            2130969336, 2130969337, 2130969338, 2130969339, 2130969340,
            2130969341, 2130969343, 2130969344, 2130969345, 2130969346,
            2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
            2130969354, 2130969359, 2130969556, 2130969557, 2130969604,
            2130969612, 2130969617, 2130969629, 2130969630, 2130969631,
            2130969961, 2130969963, 2130969965, 2130969987};
    /**
     * attrsV1 contains 2130969355, just before its last id, 2130969359. attrsU1, attrsX1 and
     * attrsI2 lack that id.
     */
    public static int[] attrsV1 = {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968721, 2130968722, 2130968723, 2130968796,
            2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968946, 2130968949, 2130968950, 2130969150,
            2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159,
            2130969160, 2130969161, 2130969162, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969188,
            2130969288, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303,
            2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
            2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321,
            2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330,
            2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339,
            2130969340, 2130969341, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349,
            2130969350, 2130969351, 2130969354, 2130969355, 2130969359};
    /**
     * attrsW1 holds two ids.
     */
    public static int[] attrsW1 = {
            2130968952, 2130969616};
    /**
     * attrsX8 holds 30 ids, at positions 0 to 29. Its six ids from 2130968954 to 2130968959 sit at
     * indexes 5 to 10, two places later than in attrsa.
     */
    public static int[] attrsX8 = {
            16842927, 16843072, 2130968765, 2130968855, 2130968856,
            2130968954, 2130968955, 2130968956, 2130968957, 2130968958,
            2130968959, 2130969382, 2130969384, 2130969477, 2130969486,
            2130969563, 2130969564, 2130969620, 2130969770, 2130969772,
            2130969773, 2130969918, 2130969922, 2130969923, 2130969924,
            2130969925, 2130969926, 2130969927, 2130969929, 2130969930};
    /**
     * attrsX1 matches attrsU1 through index 12 (16843072). After that it inserts 16843189 and
     * 16843190 where attrsU1 continues with 16843551, so from index 13 on the two arrays hold
     * different ids at the same position.
     */
    public static int[] attrsX1 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
            16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843701, 16843702, 16843770, 16843840, 2130968668,
            2130968671, 2130968721, 2130968722, 2130968723, 2130968796,
            2130968945, 2130968949, 2130968950, 2130969030, 2130969050,
            2130969150, 2130969151, 2130969152, 2130969153, 2130969154,
            2130969155, 2130969156, 2130969157, 2130969158, 2130969159,
            2130969160, 2130969161, 2130969162, 2130969164, 2130969165,
            2130969166, 2130969167, 2130969168, 2130969188, 2130969296,
            2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
            2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
            2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
            2130969312, 2130969313, 2130969315, 2130969316, 2130969317,
            2130969318, 2130969319, 2130969320, 2130969321, 2130969322,
            2130969323, 2130969324, 2130969325, 2130969326, 2130969327,
            2130969328, 2130969329, 2130969330, 2130969331, 2130969332,
            2130969333, 2130969334, 2130969335, 2130969336, 2130969338,
            2130969339, 2130969340, 2130969341, 2130969343, 2130969344,
            2130969345, 2130969346, 2130969347, 2130969348, 2130969349,
            2130969350, 2130969351, 2130969354, 2130969359, 2130969556,
            2130969557, 2130969604, 2130969612, 2130969617, 2130969631,
            2130969963, 2130969965};
    /**
     * attrsY1 holds two ids.
     */
    public static int[] attrsY1 = {
            2130969279, 2130969758};
    /**
     * attrsZ1 holds seven ids and starts with 16842931, the only id in attrsb.
     */
    public static int[] attrsZ1 = {
            16842931, 2130969291, 2130969292, 2130969293, 2130969342,
            2130969352, 2130969353};
    /**
     * attrsa2 holds eleven ids, at positions 0 to 10.
     */
    public static int[] attrsa2 = {
            2130968680, 2130968998, 2130968999, 2130969000, 2130969001,
            2130969002, 2130969003, 2130969005, 2130969006, 2130969007,
            2130969489};
    /**
     * attrsb2 holds eight ids, at positions 0 to 7.
     */
    public static int[] attrsb2 = {
            2130968676, 2130968677, 2130968720, 2130968867, 2130969055,
            2130969185, 2130969721, 2130969890};
    /**
     * attrsc2's only id, 2130969071, also appears in attrsa, attrsk, attrsd2 and several later
     * arrays.
     */
    public static int[] attrsc2 = {
            2130969071};
    /**
     * attrsd2 holds seven ids, with 2130969071 at index 1.
     */
    public static int[] attrsd2 = {
            2130968857, 2130969071, 2130969111, 2130969112, 2130969199,
            2130969700, 2130969704};
    /**
     * attrsk2 holds two ids. attrso2, below, holds only the first of them.
     */
    public static int[] attrsk2 = {
            2130968724, 2130968725};
    /**
     * attrsn2 holds 17 ids. Its first, 16842766, also opens attrsx3, attrsV4, attrsl6 and attrsy7.
     */
    public static int[] attrsn2 = {
            16842766, 2130968701, 2130968702, 2130968739, 2130969071,
            2130969089, 2130969126, 2130969127, 2130969199, 2130969211,
            2130969480, 2130969626, 2130969651, 2130969682, 2130969690,
            2130969700, 2130969973};
    public static int[] attrso2 = {
            2130968724};
    /**
     * attrsD2 holds 19 ids. It starts with 16843551 followed by the consecutive ids 16843552 to
     * 16843560.
     */
    public static int[] attrsD2 = {
            16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130968997, 2130969184, 2130969556, 2130969558,
            2130969961, 2130969963, 2130969965};
    /**
     * attrse5 holds five ids, with 16843173 at index 2.
     */
    public static int[] attrse5 = {
            16843093, 16843097, 16843173, 2130969407, 2130969682};
    /**
     * attrsS5 holds 29 ids, at positions 0 to 28.
     */
    public static int[] attrsS5 = {
            16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
            16843364, 2130968669, 2130968670, 2130968684, 2130968691, 2130968701,
            2130968847, 2130968943, 2130969025, 2130969187, 2130969192, 2130969200,
            2130969220, 2130969287, 2130969632, 2130969633, 2130969664,
            2130969665, 2130969667, 2130969768, 2130969778, 2130969974,
            2130969988};
    /**
     * attrsc3 holds 22 ids. Its entries at indexes 1 to 4, 16843191 to 16843194, are the first
     * four entries of attrsM3.
     */
    public static int[] attrsc3 = {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968701,
            2130968702, 2130968978, 2130969071, 2130969212, 2130969214,
            2130969215, 2130969216, 2130969218, 2130969219, 2130969651, 2130969682,
            2130969690, 2130969761, 2130969762, 2130969934};
    /**
     * attrsW4 holds 23 ids, with 16842766 at index 1.
     */
    public static int[] attrsW4 = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375,
            2130968591, 2130968611, 2130968613, 2130968666, 2130968953,
            2130969218, 2130969219, 2130969574, 2130969696, 2130969942};
    /**
     * attrsE5 holds 19 ids, at positions 0 to 18.
     */
    public static int[] attrsE5 = {
            2130968682, 2130969047, 2130969048, 2130969049, 2130969363,
            2130969475, 2130969483, 2130969561, 2130969569, 2130969582,
            2130969652, 2130969725, 2130969726, 2130969727, 2130969728,
            2130969729, 2130969944, 2130969945, 2130969946};

    /**
     * attrsa9 holds eleven ids, at positions 0 to 10.
     */
    public static int[] attrsa9 = {
            16842960, 2130968690, 2130968947, 2130968948, 2130969066,
            2130969289, 2130969553, 2130969604, 2130969732, 2130969962,
            2130969964};
    /**
     * attrsX4 holds nine ids, at positions 0 to 8.
     */
    public static int[] attrsX4 = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969625, 2130969763};
    /**
     * attrsY4 holds six consecutive ids from 2130969495 to 2130969500, so entry i equals
     * 2130969495 + i while unchanged.
     */
    public static int[] attrsY4 = {
            2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500};
    /**
     * attrsi4 holds eleven ids and shares its first two with attrsT1.
     */
    public static int[] attrsi4 = {
            16843015, 2130968764, 2130968766, 2130968768, 2130968769, 2130968774,
            2130968795, 2130968810, 2130969090, 2130969097, 2130969975};
    /**
     * attrsi7 holds 16 ids. Its last four match four of the last six in attrsD.
     */
    public static int[] attrsi7 = {16842901, 16842902, 16842903,
            16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130969170,
            2130969179, 2130969824, 2130969879};
    /**
     * attrsq2 holds two ids.
     */
    public static int[] attrsq2 = {2130969268, 2130969365};
    /**
     * attrsr2 holds seven consecutive ids from 2130969171 to 2130969177. Index 6 therefore holds
     * 2130969177.
     */
    public static int[] attrsr2 = {
            2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177};
    /**
     * attrss2 holds ten ids, at positions 0 to 9.
     */
    public static int[] attrss2 = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969169, 2130969178, 2130969179,
            2130969180, 2130969971};
    /**
     * attrst2 holds three ids.
     */
    public static int[] attrst2 = {16843017, 16843264, 2130969183};
    /**
     * attrsy2, below, is attrsx2 without its middle id. 16842961 is index 2 in attrsx2 but index 1
     * in attrsy2.
     */
    public static int[] attrsx2 = {16842755, 16842960, 16842961};
    public static int[] attrsy2 = {16842755, 16842961};
    /**
     * attrsz2 holds twelve ids, at positions 0 to 11.
     */
    public static int[] attrsz2 = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    /**
     * attrsA2 holds two ids, and its first matches the first of attrsS1.
     */
    public static int[] attrsA2 = {16843173, 16844052};
    /**
     * attrsB2 holds 14 ids, at positions 0 to 13.
     */
    public static int[] attrsB2 = {
            2130968667, 2130968736, 2130968758, 2130968969, 2130968992, 2130969226, 2130969227,
            2130969228, 2130969230, 2130969584, 2130969653, 2130969654, 2130969655, 2130969989};
    /**
     * attrsC2 holds eight ids. Its first three, 2130969408 to 2130969410, sit at indexes 14 to 16
     * in attrsn0.
     */
    public static int[] attrsC2 = {
            2130969408, 2130969409, 2130969410, 2130969586, 2130969588, 2130969589, 2130969591,
            2130969593};
    /**
     * attrsE2 and attrsG2 both hold 21 ids and agree at indexes 0 to 15. attrsE2 then ends with
     * 2130969991 to 2130969995, while attrsG2 ends with 2130969990 to 2130969994, so 2130969991 is
     * index 16 here but index 17 in attrsG2.
     */
    public static int[] attrsE2 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968997, 2130969184, 2130969556, 2130969558, 2130969963, 2130969965, 2130969991, 2130969992,
            2130969993, 2130969994, 2130969995};
    /**
     * attrsF2 holds twelve ids, at positions 0 to 11.
     */
    public static int[] attrsF2 = {
            2130968997, 2130969050, 2130969184, 2130969277, 2130969558, 2130969604, 2130969607,
            2130969608, 2130969609, 2130969610, 2130969714, 2130969963};
    /**
     * Like attrsE2, attrsG2 goes from 16843551 straight to 16843554, whereas attrsD2 keeps
     * 16843552 and 16843553 between them.
     */
    public static int[] attrsG2 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968997, 2130969184, 2130969556, 2130969558, 2130969963, 2130969965, 2130969990, 2130969991,
            2130969992, 2130969993, 2130969994};
    /**
     * attrsH2 holds 13 ids, at positions 0 to 12.
     */
    public static int[] attrsH2 = {
            2130969184, 2130969558, 2130969559, 2130969560, 2130969576, 2130969578, 2130969579,
            2130969967, 2130969968, 2130969969, 2130969984, 2130969985, 2130969986};
    /**
     * attrsI2 holds 76 ids, so positions 0 through 75 are readable. It opens with 16842948, the
     * only id in attrse9.
     */
    public static int[] attrsI2 = {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968721, 2130968722, 2130968723, 2130968796, 2130968949, 2130968950, 2130969188, 2130969296, 2130969297,
            2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
            2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
            2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
            2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969331, 2130969332, 2130969333, 2130969334,
            2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969343, 2130969344,
            2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969354, 2130969359,
            2130969479, 2130969484, 2130969490, 2130969494};
    /**
     * attrsJ2 holds nine ids, at positions 0 to 8.
     */
    public static int[] attrsJ2 = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130969038, 2130969043, 2130969485,
            2130969698};
    /**
     * attrsK2 holds four ids and starts with 16842931, as attrsb does.
     */
    public static int[] attrsK2 = {16842931, 16842996, 16842997, 16843137};
    public static int[] attrsL2 = {2130969231, 2130969236, 2130969957};
    public static int[] attrsM2 = {16843436, 16843437};
    public static int[] attrsN2 = {2130968694, 2130968695, 2130968696, 2130968697, 2130968701};
    /**
     * attrsT2 holds six consecutive ids from 2130969411 to 2130969416.
     */
    public static int[] attrsT2 = {2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416};
    public static int[] attrsU2 = {16843296, 16843916, 2130969063, 2130969707, 2130969708, 2130969709, 2130969710};
    public static int[] attrsx3 = {16842766, 2130968801, 2130969677, 2130969713};
    /**
     * attrsC3 holds eleven ids, at positions 0 to 10.
     */
    public static int[] attrsC3 = {
            16843277, 2130968701, 2130969008, 2130969009, 2130969010, 2130969011, 2130969571,
            2130969636, 2130970006, 2130970007, 2130970008};
    /**
     * attrsM3 holds ten ids. Its first four are found at indexes 1 to 4 in attrsc3.
     */
    public static int[] attrsM3 = {
            16843191, 16843192, 16843193, 16843194, 2130969249, 2130969261, 2130969262, 2130969269,
            2130969270, 2130969275};
    /**
     * attrsX3 holds 13 ids, at positions 0 to 12.
     */
    public static int[] attrsX3 = {
            16843237, 2130968779, 2130968803, 2130968805, 2130968806, 2130968807, 2130968808,
            2130969651, 2130969682, 2130969690, 2130969752, 2130969761, 2130969762};
    public static int[] attrst4 = {2130969753, 2130969754};
    public static int[] attrsu4 = {2130969039, 2130969041, 2130969042, 2130969044, 2130969286};
    /**
     * attrsz4 holds two ids. Its second, 2130969975, is the only entry of attrsE6.
     */
    public static int[] attrsz4 = {2130968774, 2130969975};
    /**
     * attrsC4's pair, 2130969682 and 2130969690, appears next to each other inside many arrays
     * here, such as attrsn0, attrsS0, attrsc3, attrsC5 and attrsy7, at a different position in
     * each.
     */
    public static int[] attrsC4 = {2130969682, 2130969690};
    /**
     * attrsF4 holds seven ids.
     */
    public static int[] attrsF4 = {
            2130969894, 2130969895, 2130969896, 2130969897, 2130969952, 2130969953, 2130969954};
    /**
     * attrsG4 and attrsK4, below, differ only in their first id. Index 1 and index 2 return the
     * same values from both.
     */
    public static int[] attrsG4 = {16843958, 16844159, 2130969364};
    public static int[] attrsK4 = {16842804, 16844159, 2130969364};
    public static int[] attrsO4 = {2130968701, 2130968845, 2130969278};
    public static int[] attrsP4 = {2130969383, 2130969385, 2130969565, 2130969771, 2130969919};
    public static int[] attrsV4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * attrsZ4 holds ten ids, at positions 0 to 9.
     */
    public static int[] attrsZ4 = {
            2130968668, 2130968671, 2130969050, 2130969555, 2130969557, 2130969604, 2130969629,
            2130969630, 2130969631, 2130969963};
    public static int[] attrsa5 = {2130969577, 2130969580};
    public static int[] attrsb5 = {2130968674, 2130968994, 2130969288, 2130969516, 2130969556, 2130969701};
    public static int[] attrsc5 = {2130969020, 2130969289};
    public static int[] attrsd5 = {2130969821, 2130969822, 2130969823};
    /**
     * attrsk5 holds 16 ids, at positions 0 to 15.
     */
    public static int[] attrsk5 = {
            2130968614, 2130968701, 2130969071, 2130969247, 2130969248, 2130969253, 2130969254,
            2130969258, 2130969259, 2130969260, 2130969272, 2130969273, 2130969274, 2130969275, 2130969283, 2130969486};
    /**
     * attrsB5 holds eight ids and ends with the attrsC4 pair.
     */
    public static int[] attrsB5 = {
            2130969192, 2130969256, 2130969488, 2130969586, 2130969591, 2130969593, 2130969682,
            2130969690};
    /**
     * attrsC5 holds 36 ids, so positions 0 to 35 are readable.
     */
    public static int[] attrsC5 = {
            16842931, 16842964, 16842973, 16843039, 2130968742, 2130969041, 2130969042, 2130969061,
            2130969071, 2130969192, 2130969248, 2130969250, 2130969252, 2130969253, 2130969254, 2130969255, 2130969260,
            2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969271, 2130969273,
            2130969275, 2130969276, 2130969486, 2130969682, 2130969690, 2130969764, 2130969765, 2130969766, 2130969767,
            2130969943};
    public static int[] attrsD5 = {2130968841, 2130969820};
    public static int[] attrsF5 = {16843126, 16843465, 2130969583};
    public static int[] attrsG5 = {2130969749};
    public static int[] attrsH5 = {16842972, 16843551, 2130969330, 2130969556, 2130969987};
    public static int[] attrsI5 = {2130969439};
    public static int[] attrsK5 = {2130969492, 2130969979};
    public static int[] attrsL5 = {2130969585, 2130969592};
    public static int[] attrsO5 = {2130969242};
    public static int[] attrsP5 = {2130968731};
    /**
     * attrsR5 holds 13 ids, at positions 0 to 12.
     */
    public static int[] attrsR5 = {
            16842804, 16843087, 16843088, 2130968701, 2130969024, 2130969026, 2130969071, 2130969182,
            2130969200, 2130969565, 2130969761, 2130969762, 2130969917};
    /**
     * attrsT5 holds ten ids, at positions 0 to 9.
     */
    public static int[] attrsT5 = {
            2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968979, 2130968980,
            2130968981, 2130968982, 2130968983};
    /**
     * attrse6 holds eleven ids. Its first seven are the consecutive ids from 2130968960 to
     * 2130968966.
     */
    public static int[] attrse6 = {
            2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966,
            2130969682, 2130969690, 2130969761, 2130969762};
    /**
     * attrsf6 holds eight ids. Its first five equal attrsn0's first five, so indexes 0 to 4 agree,
     * and at index 5 attrsf6 has 2130968972 where attrsn0 has 2130968727.
     */
    public static int[] attrsf6 = {
            16843039, 16843040, 16843840, 2130968701, 2130968726, 2130968972, 2130969682, 2130969690};
    /**
     * attrsl6 holds 30 ids, at positions 0 to 29.
     */
    public static int[] attrsl6 = {
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969190, 2130969191, 2130969281,
            2130969282, 2130969493, 2130969891, 2130969892, 2130969893, 2130969898, 2130969899, 2130969900, 2130969904,
            2130969905, 2130969906, 2130969907, 2130969908, 2130969912, 2130969913, 2130969914, 2130969948, 2130969949,
            2130969950, 2130969955, 2130969956, 2130969957};
    public static int[] attrsm6 = {2130969716, 2130969717, 2130969718};
    /**
     * attrsn6 holds ten ids, at positions 0 to 9.
     */
    public static int[] attrsn6 = {
            16843039, 2130968612, 2130968672, 2130968698, 2130968701, 2130968702, 2130969071,
            2130969476, 2130969682, 2130969690};
    /**
     * attrsy6 holds five ids.
     */
    public static int[] attrsy6 = {16842930, 16843126, 16843131, 16843362, 2130969620};
    public static int[] attrsz6 = {16842960, 2130968951};
    /**
     * attrsA6 has the same six ids as attrsh, but it is a separate array.
     */
    public static int[] attrsA6 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] attrsB6 = {16843161};
    public static int[] attrsC6 = {2130969027};
    /**
     * attrsD6 holds 14 ids, at positions 0 to 13.
     */
    public static int[] attrsD6 = {
            16843044, 16843045, 16843074, 2130969702, 2130969724, 2130969780, 2130969781, 2130969783,
            2130969901, 2130969902, 2130969903, 2130969947, 2130969959, 2130969960};
    public static int[] attrsE6 = {2130969975};
    public static int[] attrsF6 = {16842754, 16842994, 16843087};
    /**
     * attrsG6 holds 27 ids, at positions 0 to 26.
     */
    public static int[] attrsG6 = {
            2130969784, 2130969786, 2130969788, 2130969789, 2130969790, 2130969791, 2130969792,
            2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969800, 2130969801, 2130969802, 2130969803,
            2130969804, 2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969813, 2130969814, 2130969816,
            2130969818, 2130969819};
    public static int[] attrsw7 = {2130969874};
    /**
     * attrsy7 holds 74 ids, which is exactly enough for position 73, the largest index field value
     * here.
     */
    public static int[] attrsy7 = {
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968747,
            2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756,
            2130968757, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968995, 2130968996,
            2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969091,
            2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969098, 2130969099, 2130969102, 2130969194,
            2130969195, 2130969196, 2130969197, 2130969203, 2130969204, 2130969205, 2130969206, 2130969599, 2130969600,
            2130969601, 2130969602, 2130969603, 2130969613, 2130969614, 2130969615, 2130969622, 2130969623, 2130969624,
            2130969682, 2130969690, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748,
            2130969775, 2130969776, 2130969777};
    public static int[] attrsT8 = {16842804, 2130969087, 2130969088};
    /**
     * attrsY8 holds nine ids and starts with 16842804.
     */
    public static int[] attrsY8 = {
            16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968701,
            2130969699};
    /**
     * attrsZ8 holds twelve ids. Its first eleven equal attrsD2's entries one place later, so
     * attrsZ8[i] equals attrsD2[i + 1] for i from 0 to 10.
     */
    public static int[] attrsZ8 = {
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969961};
    /**
     * attrsb9 holds five ids. Its first, 2130968951, is the second entry of attrsz6.
     */
    public static int[] attrsb9 = {2130968951, 2130969645, 2130969646, 2130969647, 2130969648};
    public static int[] attrsc9 = {16842752, 16842970, 2130969587, 2130969590, 2130969889};
    public static int[] attrsd9 = {16842964, 2130968701, 2130968702};
    /**
     * attrse9's only id, 16842948, also opens attrsM5, attrsU1, attrsV1, attrsX1 and attrsI2.
     */
    public static int[] attrse9 = {16842948};
    /**
     * attrsf9 holds three ids, so positions 0 to 2 are readable.
     */
    public static int[] attrsf9 = {16842960, 16842994, 16842995};
}
