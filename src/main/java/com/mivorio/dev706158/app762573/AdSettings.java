/*
 * Holds the enum of ad container positions; CONTENT's ordinal is 0.
 */
package com.mivorio.dev706158.app762573;

final class AdSettings
{
    /**
     * Where an ad container stands on a screen.
     */
    enum Position
    {
        CONTENT
    }
}
