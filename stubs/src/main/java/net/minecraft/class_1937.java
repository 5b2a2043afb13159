package net.minecraft;

/**
 * Stand-in for the game's World (class_1937); only a type parameter of dimension keys here.
 */
public class class_1937 {
}
