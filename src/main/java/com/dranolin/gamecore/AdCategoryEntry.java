/*
 * One ad network name and its weight within a category.
 */
package com.dranolin.gamecore;

public class AdCategoryEntry
{
    public String name = "";
    public float weight = 0;
}
