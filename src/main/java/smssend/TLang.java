/*
 * Holds two fixed string tables, Slovenian and English, indexed by the public c* constants, and
 * returns entries for the language code given at construction. The constructor fills both tables
 * once through init; after that, Get only reads them. Only the codes "si" and "en" select a table;
 * with any other code, every lookup returns an empty string.
 */
package smssend;

public class TLang {

    /**
     * Compared exactly and case-sensitively on every Get call; a null code would make Get throw
     * NullPointerException.
     */
    private String language;

    /**
     * Each constant is an index into both arrays. They are not final, so reassigning one at run
     * time would point every lookup for that id at another slot.
     */
    public static int cRECIPIENTS=0;
    public static int cEMPTY=1;
    public static int cADD_RECIPIENT=2;
    public static int cADD_RECIPIENT_AB=3;
    public static int cREMOVE_RECIPIENTS=4;
    public static int cWRITE_MSG=5;
    public static int cSEND_MSG=6;
    public static int cADDRESS_BOOK=7;
    public static int cSETTINGS=8;
    public static int cSIGNATURE=9;
    public static int cUSE_SIGNATURE=10;
    public static int cPROVIDER=11;
    
    public static int cNEW_ENTRY=12;
    public static int cMSG_OK=13;
    public static int cCANCEL=14;
    public static int cMUST_WRITE_MSG=15;
    public static int cMUST_ADD_RECIPIENT=16;
    public static int cREMOVE_SELECTED=17;
    public static int cADD_SELECTED=18;
    public static int cEDIT_ENTRY=19;
    public static int cDELETE_ENTRY=20;
    public static int cADD=21;
    public static int cOK=22;
    public static int cMSG=23;
    public static int cTEL_NUMBER=24;
    public static int cEXIT=25;
    public static int cSAVE=26;
    public static int cSET_PROVIDER=27;
    public static int cSET_SIGNATURE=28;
    public static int cSET_USE_SIGNATURE=29;
    /**
     * Values jump here: 30, 31 and 37 have no constant, so those slots stay null in both tables.
     */
    public static int cSETINGS=32;
    public static int cLANGUAGE=33;
    public static int cNEW_SMS=34;
    public static int cRESTART_APP=35;
    public static int cSEND_METOD=36;
    public static int cCOUNTRY_CODE=38;
    public static int cLOCAL_AREA=39;
    public static int cNAME=40;
    public static int cDEFAULT_C_CODE=41;
    public static int cSENDING=42;
    public static int cMSG_SENT=43;
    public static int cERROR_SENDING=44;
    public static int cSLOVENIA_ONLY = 45;
    public static int cLIST=46;
    public static int cSET_EKLAPA_USERNAME=47;
    public static int cSET_EKLAPA_PASSWORD=48;
    public static int cSET_SHOW_QUOTES=49;
    public static int cSET_YES=50;
    public static int cSET_NO=51;

    /**
     * Both arrays hold 100 slots, above the highest index 51, so new ids up to 99 fit without
     * resizing; unset slots read as null.
     */
    private String[] slovenian;
    private String[] english;

    /**
     * Both tables are built immediately, whichever language is chosen.
     */
    public TLang(String lang) {
        language=lang;
        init();
    }

    /**
     * Each string must go at its constant's index. Adding an id means adding a constant and an
     * entry in both blocks, or Get returns null for the language that lacks it.
     */
    private void init() {
        slovenian=new String[100];

        slovenian[cRECIPIENTS]="Prejemniki";
        slovenian[cEMPTY]="<prazno>";
        slovenian[cADD_RECIPIENT]="Dodaj prejemnika";
        slovenian[cADD_RECIPIENT_AB]="Dodaj iz imenika";
        slovenian[cREMOVE_RECIPIENTS]="Odstrani prejemnike";
        slovenian[cWRITE_MSG]="Vpisi sporocilo";
        slovenian[cSEND_MSG]="Poslji sporocilo";
        slovenian[cADDRESS_BOOK]="Imenik";
        slovenian[cSETTINGS]="Nastavitve";
        slovenian[cSIGNATURE]="Podpis";
        slovenian[cUSE_SIGNATURE]="Uporabi podpis";
        slovenian[cPROVIDER]="Ponudnik";
        
        slovenian[cNEW_ENTRY]="Nov vnos";
        slovenian[cMSG_OK]="Uredi vnos";
        slovenian[cCANCEL]="Preklici";
        slovenian[cMUST_WRITE_MSG]="Vpisati morate sporocilo";
        slovenian[cMUST_ADD_RECIPIENT]="Vpisati morate vsaj enega prejemnika.";
        slovenian[cREMOVE_SELECTED]="Odstrani oznacene";
        slovenian[cADD_SELECTED]="Dodaj oznacene";
        slovenian[cEDIT_ENTRY]="Uredi vnos";
        slovenian[cDELETE_ENTRY]="Brisi vnos";
        slovenian[cADD]="Dodaj";
        slovenian[cMSG]="Sporo\u010dilo";
        slovenian[cTEL_NUMBER]="Tel. stevilka";
        slovenian[cEXIT]="Izhod";
        slovenian[cSAVE]="Shrani";
        slovenian[cSET_PROVIDER]="Ponudnik";
        slovenian[cSET_SIGNATURE]="Podpis";
        slovenian[cSET_USE_SIGNATURE]="Uporabi podpis";
        slovenian[cSETINGS]="Nastavitve";
        slovenian[cLANGUAGE]="Jezik";
        slovenian[cNEW_SMS]="Novi SMS";
        slovenian[cRESTART_APP]="Za spremembo jezika morate ponovno zagnati aplikacijo.";
        slovenian[cSEND_METOD]="Nacin posiljanja";
        slovenian[cCOUNTRY_CODE]="Koda drzave";
        slovenian[cLOCAL_AREA]="Koda omre\u017eja";
        slovenian[cNAME]="Ime";
        slovenian[cDEFAULT_C_CODE]="Privzeta koda drzave";
        
        slovenian[cOK]="Ok";
        slovenian[cSENDING]="Posiljam sporocilo.";
        slovenian[cMSG_SENT]="SMS sporocilo je uspesno poslano!";
        slovenian[cERROR_SENDING]="Napaka pri posiljanju. Dobil odgovor:";
        slovenian[cSLOVENIA_ONLY]="Preko Eklape lahko po\u0161iljate le v Slovenska omre\u017eja!";
        slovenian[cLIST]="Seznam";

        slovenian[cSET_EKLAPA_USERNAME]="Eklapa uporabni\u0161ko ime";
        slovenian[cSET_EKLAPA_PASSWORD]="Eklapa geslo";
        slovenian[cSET_SHOW_QUOTES]="Prikazuj citate";
        slovenian[cSET_YES]="da";
        slovenian[cSET_NO]="ne";


        // Mirrors the Slovenian table slot for slot, so the same constant gives the matching text
        // in either language.
        english=new String[100];

        english[cRECIPIENTS]="Recipients";
        english[cEMPTY]="<empty>";
        english[cADD_RECIPIENT]="Add recipient";
        english[cADD_RECIPIENT_AB]="Add from addr. book";
        english[cREMOVE_RECIPIENTS]="Remove recipients";
        english[cWRITE_MSG]="Write message";
        english[cSEND_MSG]="Send message";
        english[cADDRESS_BOOK]="Address book";
        english[cSETTINGS]="Settings";
        english[cSIGNATURE]="Signature";
        english[cUSE_SIGNATURE]="Use signature";
        english[cPROVIDER]="Provider";

        english[cNEW_ENTRY]="New entry";
        english[cMSG_OK]="Edit entry";
        english[cCANCEL]="Cancel";
        english[cMUST_WRITE_MSG]="You have to enter a message";
        english[cMUST_ADD_RECIPIENT]="You have to add at least one recipient.";
        english[cREMOVE_SELECTED]="Remove selected";
        english[cADD_SELECTED]="Add selected";
        english[cEDIT_ENTRY]="Edit entry";
        english[cDELETE_ENTRY]="Delete entry";
        english[cADD]="Add";
        english[cMSG]="Message";
        english[cTEL_NUMBER]="Tel. number";
        english[cEXIT]="Exit";
        english[cSAVE]="Save";
        english[cSET_PROVIDER]="Provider";
        english[cSET_SIGNATURE]="Signature";
        english[cSET_USE_SIGNATURE]="Use signature";
        english[cSETINGS]="Settings";
        english[cLANGUAGE]="Language";
        english[cNEW_SMS]="New SMS";
        english[cRESTART_APP]="To change language you have to restart application.";
        english[cSEND_METOD]="Sending method";
        english[cCOUNTRY_CODE]="Country code";
        english[cLOCAL_AREA]="Local area code";
        english[cNAME]="Name";
        english[cDEFAULT_C_CODE]="Default country code";

        english[cOK]="Ok";
        english[cSENDING]="Sending message.";
        english[cMSG_SENT]="Message sent.";
        english[cERROR_SENDING]="Error sending message. Response:";
        english[cSLOVENIA_ONLY]="Provider Eklapa can only be used for sending messages to Slovenian mobile networks. Other countries are nor supported!";
        english[cLIST]="List";

        english[cSET_EKLAPA_USERNAME]="Eklapa username";
        english[cSET_EKLAPA_PASSWORD]="Eklapa password";
        english[cSET_SHOW_QUOTES]="Show quotes";
        english[cSET_YES]="yes";
        english[cSET_NO]="no";

    }

    /**
     * Chooses the table on each call. An index outside 0..99 throws
     * ArrayIndexOutOfBoundsException. An unset index within range returns null, which string
     * concatenation in SMSSend would render as "null".
     */
    public String Get(int num) {

        if(language.compareTo("si")==0)
            return slovenian[num];
        else if(language.compareTo("en")==0)
                return english[num];
            else return "";

    }

}
