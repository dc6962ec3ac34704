/*
 * Namespace for the State enum of playback states, whose only value is Paused.
 */
package com.mivorio.dev706158.app762573;

final class AudioService
{
    /**
     * The playback states that the audio service reports.
     */
    enum State
    {
        Paused
    }
}
