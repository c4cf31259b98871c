/*
 * Holds the handler that ResponseHandler reports to; output must be set before it is read.
 */
package app.messaging

import purse.CardReadFailureHandler

class OutputHolder {
    lateinit var output: CardReadFailureHandler
}
