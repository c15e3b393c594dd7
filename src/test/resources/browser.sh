#!/bin/sh
# Stands for a web browser in the tests ($BROWSER): records the URL it is given in browser.txt in the working directory.
echo "$1" >> browser.txt
