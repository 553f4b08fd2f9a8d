/*
 * Builds the waiting-card event with code 0 by searching the incoming text for three flag words
 * and swapping it for one of four fixed prompts. The Portuguese prompt becomes the custom message
 * and the matching English prompt becomes the foreign message. Both are chosen by private
 * companion helpers during the superclass constructor call, so the text passed in never reaches
 * the superclass itself.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * A [PlugPagEventData] representing a [PlugPag.EVENT_CODE_WAITING_CARD] event
 */
class WaitingCardEvent(customMessage: String) :
    PlugPagEventData(
        code = 0,
        customMessage = getWaitingCardMessage(customMessage),
        foreignCustomMessage = getWaitingCardForeignMessage(customMessage)
    ) {
    companion object {
        /**
         * Each flag is matched as a substring with case ignored, so "insira" or "Insira o cartão"
         * both count as chip.
         */
        private const val FLAG_WAITING_CARD_CHIP_ENABLE = "INSIRA"
        private const val FLAG_WAITING_CARD_MAGNETIC_ENABLE = "PASSE"
        private const val FLAG_WAITING_CARD_CONTACTLESS_ENABLE = "APROXIME"

        @JvmStatic
        private fun hasMagnetic(message: String): Boolean = message.contains(FLAG_WAITING_CARD_MAGNETIC_ENABLE, ignoreCase = true)

        @JvmStatic
        private fun hasChip(message: String): Boolean = message.contains(FLAG_WAITING_CARD_CHIP_ENABLE, ignoreCase = true)

        @JvmStatic
        private fun hasContactless(message: String): Boolean = message.contains(FLAG_WAITING_CARD_CONTACTLESS_ENABLE, ignoreCase = true)

        @JvmStatic
        private fun getWaitingCardMessage(message: String): String = when {
            // The three-flag branch must come first, since a text with all three flags would also
            // satisfy the two-flag branches below. A text with contactless and magnetic but no
            // chip, or with no flag at all, falls to the chip-only prompt.
            hasContactless(message) && hasChip(message) && hasMagnetic(message) -> "APROXIME, INSIRA OU PASSE O CARTAO"
            hasContactless(message) && hasChip(message) -> "APROXIME OU INSIRA O CARTAO"
            hasChip(message) && hasMagnetic(message) -> "INSIRA OU PASSE O CARTAO"
            else -> "INSIRA O CARTAO"
        }

        /**
         * These conditions mirror getWaitingCardMessage branch for branch; change both together or
         * the two languages will disagree.
         */
        @JvmStatic
        private fun getWaitingCardForeignMessage(message: String): String = when {
            hasContactless(message) && hasChip(message) && hasMagnetic(message) -> "APPROACH, INSERT OR SWIPE THE CARD"
            hasContactless(message) && hasChip(message) -> "APPROACH OR INSERT CARD"
            hasChip(message) && hasMagnetic(message) -> "INSERT OR SWIPE THE CARD"
            else -> "INSERT CARD"
        }
    }
}
