/*
 * Answers the SDK's card queries and card-state changes using the DB and SystemParam stores,
 * through one process-wide instance that initialize creates and getInstance returns. SystemParam
 * holds the default card as an issuer, card and token ID triple. setActiveCard writes that triple,
 * and getActiveCard and activeCardValidForProcessing read it back through getDefaultCardFromParam.
 * When the chosen card has no keys, setActiveCard queues a KeyReplenisher on HousekeepRunner
 * instead. Most read methods catch DB errors and return null, 0, -1 or false.
 */
package com.quamera.nofsdk.card;

import android.content.Context;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.InvalidTokenException;
import com.zalnovex.nets.hcesdk.exception.NoActiveCardException;
import com.zalnovex.nets.hcesdk.exception.NoMoreTokenException;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.Card;
import com.zalnovex.nets.hcesdk.model.CardAction;
import com.zalnovex.nets.hcesdk.model.NofCard;
import com.zalnovex.nets.hcesdk.model.Token;
import com.zalnovex.nets.hcesdk.model.Transaction;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.SystemParam;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CardService {

  /**
   * These are failure codes that updateCardState passes to StatusCallback.failure: 2 when no card
   * row matches, and 3 when the requested action would leave the state as it is.
   */
  public static final int NO_CARD_FOUND = 2;
  public static final int STATE_UNCHANGED = 3;
  public static final int GENERAL_ERROR = 1;
  
  /**
   * WalletBinding keeps the card-ID-to-issuer-ID pairs under this preference name;
   * setCardIssuerMap writes them and getIssuerOfCard reads them.
   */
  private static String CARD_ISSUER_MAP = "CARD_ISSUER_MAP";
  
  /**
   * Stays null until initialize runs, and getInstance throws while it is null.
   */
  public static CardService SINGLETON = null;
  private static String LOGTAG = "com.quamera.nofsdk.o.o";

  public Context context = null;

  public CardService(Context context){
    this.context = context;
  }

  public static String getLogTag() {
    return LOGTAG;
  }

  /**
   * SystemParam returns the triple in issuer, card, token order, which is the order setActiveCard
   * stores it in. Returns null when no default is set, when no row matches, or when the DB is not
   * initialised or fails.
   */
  private CardData getDefaultCardFromParam() {
    try{
      String[] card = SystemParam.getDefaultCard();
      CardData cardData = null;
      if (card != null) {
        cardData = DB.getInstance().getCard(card[0], card[1], card[2]);
      } else {
        return cardData;
      }
      return cardData;
    } catch(DBNotInitialisedException | SQLException exception){
      return null;
    }
  }

  public static CardService getInstance() throws ServiceNotInitializedException {
    if(SINGLETON == null) {
      throw new ServiceNotInitializedException();
    }
    return SINGLETON;
  }

  /**
   * Only the first call creates the instance. A later call with a different Context gets the
   * existing instance, which keeps the first Context.
   */
  public static CardService initialize(Context context){
    if(SINGLETON == null ){
      SINGLETON = new CardService(context);
    }
    return SINGLETON;
  }
  
  /**
   * Returns false when there is no default card, it has no state, it is not active, it has fewer
   * than one stored key, or the DB fails.
   */
  public boolean activeCardValidForProcessing(){
    CardData card = getDefaultCardFromParam();
    if (card == null){
      Logger2.logError(LOGTAG, "card data is null");
      return false;
    }

    // This check must come before the equalsIgnoreCase below, which would throw on null. The
    // comparison ignores case, so "ACTIVE" passes.
    if (card.getCardState() == null){
      Logger2.logError(LOGTAG, "No card state");
      return false;
    }

    if (!card.getCardState().equalsIgnoreCase("active")){
      Logger2.logError(LOGTAG, "card data is not active");
      return false;
    }

    try {
      long keyCount = DB.getInstance().getNoOfKeys(card.getIssuerID(), card.getCardID(), card.getTokenID());
      if (keyCount < 1){
        return false;
      }
    }catch(DBNotInitialisedException | SQLException exception){
      return false;
    }
    return true;
  }

  /**
   * Returns a Token that carries only the three IDs. It checks neither state nor key count, so a
   * suspended or keyless default card is still returned.
   */
  public Token getActiveCard() throws NoActiveCardException {

    CardData card = getDefaultCardFromParam();

    if(card == null){
      throw new NoActiveCardException();
    }

    Token activeCard = new Token();
    activeCard.setIssuerID(card.getIssuerID());
    activeCard.setCardID(card.getCardID());
    activeCard.setTokenID(card.getTokenID());
    return activeCard;
  }

  /**
   * Returns null, not an empty list, when the DB is not initialised, throws SQLException or
   * returns null. An empty DB result gives an empty list.
   */
  public List<Card> getAllCards(){
    List<Card> cardList = null;
    
    try{
      ArrayList<CardData> cards = DB.getInstance().getAllCards();
      if(cards != null) {
        cardList = new ArrayList<>();
        
        for (CardData card : cards) {
          cardList.add(new Card(card));
        }
      }
    } catch (SQLException se) {
      Logger2.logError(LOGTAG, TextBuilder.createBuilder("SQL Exception ").append(se.getMessage()).toString());
    } catch (DBNotInitialisedException e) {
      Logger2.logError(LOGTAG, "DB Not initialised exception");
    }
    
    return cardList;
  }
  
  /**
   * A null or empty card ID returns null without touching the DB. The count goes to the DB
   * unchanged.
   */
  public ArrayList<Transaction> getAllTransactions(String cardID, int count){
    if(cardID == null || cardID.isEmpty()){
      return null;
    }
    
    ArrayList<Transaction> transactions = null;
    
    try {
      transactions = DB.getInstance().getAllTransactions(cardID, count);
    } catch (DBNotInitialisedException e) {
      Logger2.logError(LOGTAG, "DB not initialised");
    } catch (SQLException e) {
      Logger2.logError(LOGTAG, "SQL Exception");
    }
    
    return transactions;
  }
  
  /**
   * Only a null token throws. An unknown triple and a DB failure both return null, so callers
   * cannot tell them apart.
   */
  public Card getCard(Token cardToken) throws InvalidTokenException{
    if (cardToken == null){
      throw new InvalidTokenException();
    }

    CardData cardData = null;
    try{
      cardData = DB.getInstance().getCard(cardToken.getIssuerID(),
          cardToken.getCardID(), cardToken.getTokenID());
      if(cardData == null){
        return null;
      }
    } catch(SQLException | DBNotInitialisedException exception){
      return null;
    }

    return new Card(cardData);
  }

  /**
   * Returns 0 for an unknown card, a DB failure or a stored value that is not positive: a stored
   * -5 gives 0, and a stored 10 gives 10.
   */
  public int getDefaultNumTokensPerDownload(Token token) throws InvalidTokenException{

    if (token == null) {
      throw new InvalidTokenException();
    }

    CardData card = null;
    try {
      card = DB.getInstance().getCard(token.getIssuerID(),
          token.getCardID(), token.getTokenID());
      if (card == null) {
        return 0;
      }
    } catch (SQLException | DBNotInitialisedException exception) {
      return 0;
    }
    return (card.getNumberOfTokenPerDownload() > 0 ? card.getNumberOfTokenPerDownload() : 0);
  }
  
  public String getIssuerOfCard(String cardID){
    return WalletBinding.getPreference(context, CARD_ISSUER_MAP, cardID);
  }
  
  public NofCard getNofCard(String issuerID, String cardID){
    if (issuerID == null || cardID == null){
      return null;
    }

    try{
      NOFCardData nofCardData = DB.getInstance().getNOFCard(issuerID, cardID);
      return new NofCard(nofCardData);
    } catch(SQLException | DBNotInitialisedException exception){
      return null;
    }
  }

  public NofCard getNofCard(String nofCardID){
    if (nofCardID == null) {
      return null;
    }

    try{
      NOFCardData nofCardData = DB.getInstance().getNOFCard(nofCardID);
      return new NofCard(nofCardData);
    } catch(SQLException | DBNotInitialisedException exception){
      return null;
    }
  }

  /**
   * -1 marks a DB failure, so callers can tell it apart from a real count of 0.
   */
  public int getTokenKeysCount(String issuerID, String cardID, String tokenID){
    int tokenKeysCount = -1;
    try{
      tokenKeysCount = DB.getInstance().getNoOfKeys(issuerID, cardID, tokenID);
    } catch (DBNotInitialisedException e) {
      Logger2.logError(LOGTAG, "DB not initialised");
    } catch (SQLException e) {
      Logger2.logError(LOGTAG, "SQL Excepion");
    }
    return tokenKeysCount;
  }

  /**
   * A null token, a missing card or a card that is not active throws NoActiveCardException. With
   * at least one key the triple becomes the default. With none, a replenishment is queued and the
   * old default stays. DB exceptions reach the caller.
   */
  public void setActiveCard(Token cardToken) throws DBNotInitialisedException,
      NoActiveCardException, NoMoreTokenException, SQLException{

    String className;
    KeyReplenisher handler;

    if (cardToken == null){
      throw new NoActiveCardException();
    }

    CardData card = DB.getInstance().getCard(cardToken.getIssuerID(), cardToken.getCardID(), cardToken.getTokenID());
    long keyCount = DB.getInstance().getNoOfKeys(cardToken.getIssuerID(), cardToken.getCardID(), cardToken.getTokenID());

    if (card == null){
      throw new NoActiveCardException();
    }

    if (!card.getCardState().equalsIgnoreCase("active")) {
      throw new NoActiveCardException();
    }
    // keys left: make it the default card, otherwise queue a key replenishment
    if(keyCount>0){
      SystemParam.setDefaultCard(cardToken.getIssuerID(), cardToken.getCardID(), cardToken.getTokenID());
    }else{
      className = KeyReplenisher.class.getName();
      handler = new KeyReplenisher(card, null);

      // HousekeepRunner.pending is shared static state, so writes lock on HousekeepRunner.class.
      // Entries are keyed by the replenisher's class name.
      synchronized(HousekeepRunner.class){
        HousekeepRunner.pending.put(className, handler);
      }

      // Housekeeping starts after the lock is released, and EmptyListener ignores its completion.
      // The exception below is thrown once housekeep returns.
      HousekeepRunner.housekeep(new EmptyListener());
      throw new NoMoreTokenException();
      
    }
  }

  public void setCardIssuerMap(String cardID, String issuerID){
    WalletBinding.putPreference(context, CARD_ISSUER_MAP, cardID, issuerID);
  }

  /**
   * Rejects null IDs, loads the card, refuses a no-op action, writes the new status and then
   * reports success. tokenID is used only in the lookup, because the status write is keyed by
   * issuer and card. The callback is used on every path.
   */
  public void updateCardState(String issuerID, String cardID, String tokenID,
      String loginID, CardAction action, StatusCallback callback) throws DBNotInitialisedException, SQLException{

    if(issuerID == null || cardID == null){
      Logger2.logDebug(LOGTAG, "issuer or cardID is null");
      callback.failure("");
      return;
    }

    CardData cardData = DB.getInstance().getCard(issuerID, cardID, tokenID);

    if(cardData == null){
      Logger2.logDebug(LOGTAG, "cardData is null");
      callback.failure(NO_CARD_FOUND);
      return;
    }

    Logger2.logDebug(LOGTAG, TextBuilder.createBuilder("card state: ").append(cardData.getCardState()).toString());

    // Only resume on an active card and suspend on a suspended card are no-ops. Any other pairing,
    // such as suspend on an active card, goes on to the update.
    if (cardData.getCardState().equalsIgnoreCase("active") && action == CardAction.resume) {
      callback.failure(STATE_UNCHANGED);
      return;
    } else if(cardData.getCardState().equalsIgnoreCase("suspended") && action == CardAction.suspend){
      callback.failure(STATE_UNCHANGED);
      return;
    }

    DB.getInstance().updateCardStatus(action, issuerID, cardID);

    // The notification runs only when a replenishCallback exists. It runs as an AsyncTask, so
    // success below is reported without waiting for it, and NotifyCallback only logs its outcome.
    if (HceSdkManager.instance.replenishCallback != null){
      new NotifyLifecycleTask(issuerID, cardID, loginID, action).execute();
    }
    
    callback.success("00");
  }

  public ArrayList<Transaction> getAllTransactions(int count){

    ArrayList<Transaction> transactions = null;

    try {
      transactions = DB.getInstance().getAllTransactions(count);
    } catch (DBNotInitialisedException e) {
      Logger2.logError(LOGTAG, "DB not initialised");
    } catch (SQLException e) {
      Logger2.logError(LOGTAG, "SQL Exception");
    }
    return transactions;
  }
}
