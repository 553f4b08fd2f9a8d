/*
 * Holds one waiter call, with its table, type, request time and status, and works out from the
 * request time how long it has waited. getTempoFormatado and getStatusTempo each compare
 * dataSolicitacao with the current clock, so repeated calls can give different answers. Equality
 * and hashing use every field except idExterno.
 */
package it.mobile.food.model.chamaGarcom;

import j$.time.Duration;
import j$.time.OffsetDateTime;
import j$.util.Objects;

public class Chamada {

    public long      idExterno;
    public String    mesa;
    public String    tipo;
    public OffsetDateTime  dataSolicitacao;
    public String    status;

    public Chamada(long idExterno, String mesa, String tipo, OffsetDateTime dataSolicitacao, String status) {
        this.idExterno       = idExterno;
        this.mesa            = mesa;
        this.tipo            = tipo;
        this.dataSolicitacao = dataSolicitacao;
        this.status          = status;
    }

    public long getIdExterno()              { return idExterno; }
    public OffsetDateTime getDataSolicitacao() { return dataSolicitacao; }

    /**
     * Duration.toMinutes and toHours round toward zero. So 45 minutes gives "45 min", 125 minutes
     * gives "2 h", and a request time in the future gives "agora".
     */
    public String getTempoFormatado() {
        if (dataSolicitacao == null) return "--";

        Duration duration = Duration.between(dataSolicitacao, OffsetDateTime.now());
        long minutos = duration.toMinutes();

        if (minutos < 1)  return "agora";
        if (minutos < 60) return minutos + " min";

        long horas = duration.toHours();
        return horas + " h";
    }

    /**
     * With whole minutes, 0 to 5 gives NOVO, 6 to 10 gives AGUARDANDO and 11 or more gives
     * URGENTE, so 5 min 59 s is still NOVO. A missing request time counts as AGUARDANDO.
     */
    public StatusTempo getStatusTempo() {
        if (dataSolicitacao == null) return StatusTempo.AGUARDANDO;

        long minutos = Duration.between(dataSolicitacao, OffsetDateTime.now()).toMinutes();

        if (minutos <= 5)  return StatusTempo.NOVO;
        if (minutos <= 10) return StatusTempo.AGUARDANDO;
        return StatusTempo.URGENTE;
    }

    /**
     * Two calls with different idExterno but the same four fields are equal. OffsetDateTime
     * equality also compares the offset, so the same instant written with different offsets does
     * not match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Chamada)) return false;
        Chamada c = (Chamada) o;
        return Objects.equals(mesa,            c.mesa)
                && Objects.equals(tipo,              c.tipo)
                && Objects.equals(dataSolicitacao,   c.dataSolicitacao)
                && Objects.equals(status,            c.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mesa, tipo, dataSolicitacao, status);
    }
}
