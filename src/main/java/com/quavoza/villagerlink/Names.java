/*
 * Holds a fixed pool of villager names, picks one at random and formats a name with a job title.
 */
package com.quavoza.villagerlink;

import net.minecraft.util.RandomSource;

public final class Names {
private Names(){}
/**
 * The pipe is escaped because split takes a regular expression, where a bare pipe would match
 * empty and split between every character; entries keep their spaces and punctuation.
 */
public static final String[] ALL="Bramwell|Alan|Corvin|Artsy|Arya|Ayush|Dorrin|Emberly|Fennick|Blue|Bobby|Galden|Cath|Harlow|Chris|Creamy|Ivor|Jasper|Daniela|Dmitry|Dylan|Eclipse|Edea|Efreet|Kestrel|Erebus|Lorcan|Mabry|Hank|Nellwyn|Orrin|Pembrook|Quillon|Rowan|Jane|John|Sable|Tamsin|Ulric|Varden|Link|Wystan|Majora|Maria|Marinette|Maximus|Merc|Zephyrine|Miriel|Alder|Brisa|Caddock|Perro|Pillow|Pogchamp|Delphine|Remilia|Edric|Faolan|Shork|Hollis|Silent|Sonic|Isolde|Tea|Tortimer|Urkel|Void|Vol|Kenrick|Lysander|Maelis|Yoshi|Luigi|Mario|Badtz Maru|Miku|Linkle|Zelda|Olimar|Bayonetta|Megumin|Aqua|Frieren|Jake|Finn|Marceline|Amy|Isabelle|Rosalina|Peach|Mr. Pennwick|Nezuko|Loona|Blitzo|Octavia|Sasuke|Sakura|Ice King|Stitch|Raphtalia|Naofumi|Creepo|Refleshed Skeleton|Not-A-Zombie|Unzombified Steve|Toothless".split("\\|");
/**
 * Index comes from m_188503_ given the pool size.
 */
public static String choose(RandomSource random){return ALL[random.m_188503_(ALL.length)];}
/**
 * Example: display("Rowan", "Farmer") returns "Rowan the Farmer".
 */
public static String display(String name,String job){return name+" the "+job;}
}
