/*
 * These are the urgency bands of a waiter call, from newest to most overdue, as chosen by
 * Chamada.getStatusTempo.
 */
package it.mobile.food.model.chamaGarcom;

public enum StatusTempo {
    NOVO,
    AGUARDANDO,
    URGENTE
}
