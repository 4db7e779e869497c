// Stand-in for org.bukkit.ChatColor of the Bukkit API, not the real one: only the colour code
// translation that CustomFix calls.
package org.bukkit;

public enum ChatColor
{
    ;

    // The alternate char followed by a colour or format code becomes the section sign and that
    // code in lower case; anything else stays as it is.
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate)
    {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++)
        {
            if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) > -1)
            {
                chars[i] = '\u00A7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
