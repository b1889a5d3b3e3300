/*
 * Server-send gate for diagnostic events, consulted by DiagnosticErrorProcessor.canSendToServer,
 * with a DELAY_BETWEEN_WARNINGS constant of 120,000 ms (two minutes).
 */
package com.zenlelia.smbridge.diagnostic.errorProcessing;

import com.zenlelia.smbridge.diagnostic.events.DiagnosticEvent;

public class DiagnosticErrorTimestampChecker {

    private final int DELAY_BETWEEN_WARNINGS = (60000 * 2);

    public DiagnosticErrorTimestampChecker(){

    }

    public boolean canSendEventToServer(DiagnosticEvent diagnosticEvent){
        return false;
    }
}
