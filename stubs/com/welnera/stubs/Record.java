package com.welnera.stubs;

/** One measurement as the server stand-in keeps it; its fields are the JSON keys of the app's HealthRecordEntity. */
public class Record {
    int id;
    int userid;
    int age;
    int gender;
    String birthdate;
    float weight;
    float height;
    float bmi;
    float bodyfat;
    float bodyfatrate;
    float fatfreemass;
    float watercontent;
    float watercontentrate;
    float visceralfatindex;
    float bonemass;
    float musclemass;
    float basalmetabolicrate;
    float physicalage;
    float bfmt;
    float bfmal;
    float bfmar;
    float bfmll;
    float bfmlr;
    float lmt;
    float lmal;
    float lmar;
    float lmll;
    float lmlr;
    String created;
    float score;
}
