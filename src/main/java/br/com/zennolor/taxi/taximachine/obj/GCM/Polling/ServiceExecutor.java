/*
 * Base for the polling tasks. It keeps the application context and three setup objects loaded at
 * construction. execute reloads any of them that is null, so subclasses call super.execute()
 * before using them. Each subclass reports its wait between polls in milliseconds.
 */
package br.com.zennolor.taxi.taximachine.obj.GCM.Polling;

import android.content.Context;

import br.com.zennolor.taxi.taximachine.obj.shared.ConfiguracaoObj;
import br.com.zennolor.taxi.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.zennolor.taxi.taximachine.obj.shared.TaxiSetupObj;
import br.com.zennolor.taxi.taximachine.servico.core.ICallback;

public abstract class ServiceExecutor {
    /**
     * 120000 ms. Subclasses use it as the age after which a pending send is treated as abandoned.
     */
    protected static final long DOIS_MINUTOS = 1000 * 60 * 2;
    protected Context context;
    protected ConfiguracaoObj confObj;
    protected SolicitacaoSetupObj solObj;
    protected TaxiSetupObj taxiSetupObj;
    /**
     * Optional. SE_TaxiPosicao forwards its non-null replies here.
     */
    protected ICallback callback;

    public ServiceExecutor(Context ctx){
        // The application context lives as long as the app, so a short-lived caller such as an
        // Activity is not kept alive through this field.
        this.context = ctx.getApplicationContext();
        confObj = ConfiguracaoObj.carregar(ctx);
        solObj = SolicitacaoSetupObj.carregar(ctx);
        taxiSetupObj = TaxiSetupObj.carregar(ctx);
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public void execute() {
        if(confObj==null)confObj = ConfiguracaoObj.carregar(context);
        if(solObj==null)solObj = SolicitacaoSetupObj.carregar(context);
        if(taxiSetupObj==null)taxiSetupObj = TaxiSetupObj.carregar(context);
    }

    public abstract int getTimeWaitingNextPolling();
}
