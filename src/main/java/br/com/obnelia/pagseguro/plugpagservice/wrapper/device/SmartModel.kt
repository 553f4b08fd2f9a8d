package br.com.obnelia.pagseguro.plugpagservice.wrapper.device

/**
 * Terminal models: the Build.MODEL a device reports and the model name PagBank uses. The A930
 * with a camera (A930C) reports the same Build.MODEL as the A930.
 */
enum class SmartModel(val model: String, val pagBankModel: String) {
    A930("A930", "A930"),
    /**
     * Shares its model with A930, so Build.MODEL alone can't pick this constant.
     */
    A930C("A930", "A930C"),
    UNKNOWN("unknown", "unknown")
}
